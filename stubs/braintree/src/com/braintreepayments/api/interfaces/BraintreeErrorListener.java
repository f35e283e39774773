// Stand-in for the payment gateway client's error listener (see BraintreeFragment).
package com.braintreepayments.api.interfaces;

public interface BraintreeErrorListener extends BraintreeListener {
    void onError(Exception error);
}

// Stand-in for the payment gateway client's cancel listener (see BraintreeFragment).
package com.braintreepayments.api.interfaces;

public interface BraintreeCancelListener extends BraintreeListener {
    void onCancel(int requestCode);
}

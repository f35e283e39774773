// Stand-in for the payment gateway client's listener marker (see BraintreeFragment).
package com.braintreepayments.api.interfaces;

public interface BraintreeListener {
}

// Stand-in for the payment gateway client's PayPal nonce (see PayPal).
package com.braintreepayments.api.models;

public class PayPalAccountNonce extends PaymentMethodNonce {
    public PayPalAccountNonce(String nonce) {
        super(nonce);
    }
}

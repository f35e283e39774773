// Stand-in for the payment gateway client's Google Pay nonce (see GooglePayment).
package com.braintreepayments.api.models;

public class GooglePaymentCardNonce extends PaymentMethodNonce {
    private final String email;

    public GooglePaymentCardNonce(String nonce, String email) {
        super(nonce);
        this.email = email;
    }

    public String getEmail() {
        return email;
    }
}

// Stand-in for the payment gateway client's PayPal flow, which needs PayPal's pages: a billing
// agreement or a one-time payment is granted at once, and its nonce goes to the fragment's nonce
// listeners.
package com.braintreepayments.api;

import com.braintreepayments.api.interfaces.BraintreeListener;
import com.braintreepayments.api.interfaces.PaymentMethodNonceCreatedListener;
import com.braintreepayments.api.models.PayPalAccountNonce;
import com.braintreepayments.api.models.PayPalRequest;
import com.braintreepayments.api.models.PaymentMethodNonce;

import java.util.ArrayList;
import java.util.UUID;

public class PayPal {
    private PayPal() {
    }

    public static void requestBillingAgreement(BraintreeFragment fragment, PayPalRequest request) {
        PaymentMethodNonce nonce = new PaymentMethodNonce("paypal:" + UUID.randomUUID());
        send(fragment, nonce);
    }

    public static void requestOneTimePayment(BraintreeFragment fragment, PayPalRequest request) {
        send(fragment, new PayPalAccountNonce("paypal:" + request.getCurrencyCode() + ":" + request.getAmount() + ":" + UUID.randomUUID()));
    }

    private static void send(BraintreeFragment fragment, PaymentMethodNonce nonce) {
        for (BraintreeListener listener : new ArrayList<>(fragment.listeners)) {
            if (listener instanceof PaymentMethodNonceCreatedListener) {
                ((PaymentMethodNonceCreatedListener) listener).onPaymentMethodNonceCreated(nonce);
            }
        }
    }
}

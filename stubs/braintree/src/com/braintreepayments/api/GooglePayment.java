// Stand-in for the payment gateway client's Google Pay flow, which needs Google Pay's sheet: the
// device is ready to pay, and a payment request is granted at once with a nonce naming its
// currency and total, which goes to the fragment's nonce listeners.
package com.braintreepayments.api;

import com.braintreepayments.api.interfaces.BraintreeListener;
import com.braintreepayments.api.interfaces.BraintreeResponseListener;
import com.braintreepayments.api.interfaces.PaymentMethodNonceCreatedListener;
import com.braintreepayments.api.models.GooglePaymentCardNonce;
import com.braintreepayments.api.models.GooglePaymentRequest;

import java.util.ArrayList;
import java.util.UUID;

public class GooglePayment {
    private GooglePayment() {
    }

    public static void isReadyToPay(BraintreeFragment fragment, BraintreeResponseListener<Boolean> listener) {
        listener.onResponse(true);
    }

    public static void requestPayment(BraintreeFragment fragment, GooglePaymentRequest request) {
        GooglePaymentCardNonce nonce = new GooglePaymentCardNonce("googlepay:" + request.getTransactionInfo().getCurrencyCode()
                + ":" + request.getTransactionInfo().getTotalPrice() + ":" + UUID.randomUUID(), "google-pay@payer.invalid");
        for (BraintreeListener listener : new ArrayList<>(fragment.listeners)) {
            if (listener instanceof PaymentMethodNonceCreatedListener) {
                ((PaymentMethodNonceCreatedListener) listener).onPaymentMethodNonceCreated(nonce);
            }
        }
    }
}

// Stand-in for the payment gateway client's one-answer callback (see GooglePayment).
package com.braintreepayments.api.interfaces;

public interface BraintreeResponseListener<T> {
    void onResponse(T t);
}

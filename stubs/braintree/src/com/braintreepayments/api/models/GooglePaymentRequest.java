// Stand-in for the payment gateway client's Google Pay request (see GooglePayment).
package com.braintreepayments.api.models;

import com.google.android.gms.wallet.TransactionInfo;

public class GooglePaymentRequest {
    private TransactionInfo transactionInfo;
    private boolean emailRequired;

    public GooglePaymentRequest transactionInfo(TransactionInfo transactionInfo) {
        this.transactionInfo = transactionInfo;
        return this;
    }

    public GooglePaymentRequest emailRequired(boolean emailRequired) {
        this.emailRequired = emailRequired;
        return this;
    }

    public TransactionInfo getTransactionInfo() {
        return transactionInfo;
    }

    public boolean isEmailRequired() {
        return emailRequired;
    }
}

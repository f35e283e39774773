/*
 * A service bound to a base URL whose only behaviour is to forward the ready signal from
 * FlashAccessService to an optional listener.
 */
package com.seltenex.flashaccess;

import androidx.annotation.Keep;

import unnamed.FlashAccessService;

public class ExternalPaymentService extends FlashAccessService {
    public ExternalPaymentServiceListener listener;

    @Keep
    public interface ExternalPaymentServiceListener {
        void onReady();
    }

    public ExternalPaymentService(String baseUrl) {
        super(baseUrl);
    }

    @Override
    public void onServiceReady() {
        // Copying the field first means a listener cleared between the check and the call cannot
        // be invoked as null.
        ExternalPaymentServiceListener externalPaymentServiceListener = this.listener;
        if (externalPaymentServiceListener != null) {
            externalPaymentServiceListener.onReady();
        }
    }

    @Keep
    public void setExternalPaymentServiceListener(ExternalPaymentServiceListener listener) {
        this.listener = listener;
    }
}

/*
 * A service that has no operations of its own and forwards the ready signal from
 * FlashAccessService to an optional listener.
 */
package com.seltenex.flashaccess;

import androidx.annotation.Keep;

import unnamed.FlashAccessService;

public class AnonymousService extends FlashAccessService {
    public AnonymousServiceListener listener;

    @Keep
    public interface AnonymousServiceListener {
        void onReady();
    }

    @Override
    public void onServiceReady() {
        // The field is read once into a local, so the null check and the call see the same
        // listener.
        AnonymousServiceListener anonymousServiceListener = this.listener;
        if (anonymousServiceListener != null) {
            anonymousServiceListener.onReady();
        }
    }

    @Keep
    public void setAnonymousServiceListener(AnonymousServiceListener listener) {
        this.listener = listener;
    }
}

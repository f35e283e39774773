/*
 * Callbacks a host implements to react to taps on the email, Facebook and Twitter menu entries.
 */
package com.lorvivik.fragments;

public interface ISocialMenuCallbacks {

    void onMenuEmailClicked();

    void onMenuFacebookClicked();

    void onMenuTwitterClicked();

}

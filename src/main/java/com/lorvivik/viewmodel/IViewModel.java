package com.lorvivik.viewmodel;

import android.app.Activity;

import rx.Observer;

/**
 * Also an Rx Observer of strings, so it can be subscribed to a stream.
 */
public interface IViewModel<T> extends Observer<String> {
    // NB: Binds to the activity and model; the meaning of the extra args depends on the implementation
    void register(Activity ctx, T model, Object... extra_args);

    // NB: You need to clear all references to data or anything related to activity context here
    void unregister();
}

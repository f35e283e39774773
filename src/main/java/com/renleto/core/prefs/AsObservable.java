/*
 * Contract for objects that expose their changes as an RxJava Observable stream.
 */
package com.renleto.core.prefs;

import rx.Observable;

public interface AsObservable<T> {
	public Observable<T> asObservable();
}

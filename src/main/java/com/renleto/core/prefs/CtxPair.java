/*
 * Combines two observable members into one source: asObservable merges both string streams, so
 * subscribers receive events from either, interleaved as emitted.
 */
package com.renleto.core.prefs;

import rx.Observable;

public class CtxPair<S extends AsObservable<String>, T extends AsObservable<String>>
	implements AsObservable<String> {

	public final S first;
	public final T second;
	
	public CtxPair(S fst, T snd) {
		first = fst;
		second = snd;
	}
	
	public Observable<String> asObservable() {
		return  Observable.merge( 
				first.asObservable(), second.asObservable());
	}
	
}

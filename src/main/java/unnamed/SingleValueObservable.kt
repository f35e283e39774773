/*
 * Builds observables that, on each subscription, first let the subclass prepare the observer and
 * then emit one produced value through onNext.
 */
package unnamed

import io.reactivex.Observable
import io.reactivex.Observer

/**
 * Used to implement simple response-only observables.
 */
abstract class SingleValueObservable<T : Any> : Observable<T>() {

    override fun subscribeActual(observer: Observer<in T>) {
        prepareSubscriber(observer)
        observer.onNext(produceValue())
    }

    protected abstract fun prepareSubscriber(observer: Observer<in T>)

    protected abstract fun produceValue(): T
}

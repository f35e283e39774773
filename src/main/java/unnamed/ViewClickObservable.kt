/*
 * Turns clicks on one view into an Observable that emits Unit per click. Subscribing installs a
 * click listener, and disposing removes it again.
 */
package unnamed

import android.view.View
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.MainThreadDisposable

internal class ViewClickObservable(private val view: View) : Observable<Unit>() {

    override fun subscribeActual(observer: Observer<in Unit>) {
        if (!assertMainThread(observer)) {
            return
        }
        ViewClickDisposable(view, observer).also {
            observer.onSubscribe(it)
            // setOnClickListener replaces any listener already on the view, including one set by
            // an earlier subscription.
            view.setOnClickListener(it)
        }
    }

    private class ViewClickDisposable(
        private val view: View,
        private val observer: Observer<in Unit>
    ) : MainThreadDisposable(), View.OnClickListener {

        override fun onDispose() {
            view.setOnClickListener(null)
        }

        override fun onClick(view: View) {
            // Guards against clicks that arrive after disposal but before the listener has been
            // cleared.
            if (!isDisposed) {
                observer.onNext(Unit)
            }
        }
    }
}

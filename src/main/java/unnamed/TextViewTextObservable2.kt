/*
 * Turns a TextView's text into an observable stream. produceValue reports the current text, and
 * prepareSubscriber attaches a TextWatcher that forwards each change to the observer until it is
 * disposed.
 */
package unnamed

import android.text.Editable
import android.text.TextWatcher
import android.widget.TextView

import io.reactivex.Observer
import io.reactivex.android.MainThreadDisposable

internal class TextViewTextObservable2(private val view: TextView) :
    SingleValueObservable<CharSequence>() {
    override fun prepareSubscriber(observer: Observer<in CharSequence>) {
        val watcher: TextWatcherDisposable =
            TextWatcherDisposable(view, observer)
        // onSubscribe comes before the listener is attached, so the observer holds the disposable
        // before any change can be delivered.
        observer.onSubscribe(watcher)
        view.addTextChangedListener(watcher)
    }

    override fun produceValue(): CharSequence {
        return view.text
    }

    private class TextWatcherDisposable(
        private val view: TextView,
        private val observer: Observer<in CharSequence>
    ) : MainThreadDisposable(), TextWatcher {
        /**
         * MainThreadDisposable runs onDispose on the main thread, which detaches this watcher from
         * the view.
         */
        override fun onDispose() {
            view.removeTextChangedListener(this)
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            // Only the new text is forwarded, and the start, before and count positions are
            // dropped.
            if (!isDisposed) {
                observer.onNext(s)
            }
        }

        override fun afterTextChanged(s: Editable) {
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        }
    }
}

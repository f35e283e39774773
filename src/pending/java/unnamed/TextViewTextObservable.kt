/*
 * Emits a TextChangeEvent each time a TextView's text changes. The emitting TextWatcher also
 * serves as the subscription's disposable. produceValue builds an event from the current text with
 * all offsets zero.
 */
package unnamed

import android.text.Editable
import android.text.TextWatcher
import android.widget.TextView
import io.reactivex.Observer
import io.reactivex.android.MainThreadDisposable

class TextViewTextObservable(private val view: TextView) : SingleValueObservable<TextChangeEvent>() {



    private class TextChangeListener(
            private val view: TextView,
            private val observer: Observer<in TextChangeEvent>
    ) : MainThreadDisposable(), TextWatcher {

        /**
         * Only onTextChanged emits; the other watcher callbacks stay empty.
         */
        override fun afterTextChanged(editable: Editable) {

        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

        }

        override fun onDispose() {
            view.removeTextChangedListener(this)
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            // Drops changes that arrive after disposal, before onDispose has removed the watcher
            // on the main thread.
            if (!isDisposed) {
                observer.onNext(TextChangeEvent(view, s, start, before, count))
            }
        }
    }

    override fun prepareSubscriber(observer: Observer<in TextChangeEvent>) {
        val listener = TextChangeListener(this.view, observer)

        // onSubscribe runs before the watcher is registered, so the observer holds the disposable
        // before any event can arrive.
        observer.onSubscribe(listener)
        view.addTextChangedListener(listener)
    }

    override fun produceValue(): TextChangeEvent = TextChangeEvent(
            this.view, this.view.text, 0, 0, 0)

}

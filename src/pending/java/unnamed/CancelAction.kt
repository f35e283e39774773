/*
 * Adapts a Disposable2 to RxJava's Cancellable by forwarding cancel to it.
 */
package unnamed

import io.reactivex.functions.Cancellable

class CancelAction(private val disposable: Disposable2) : Cancellable {
    override fun cancel() {
        disposable.cancel()
    }
}

/*
 * A send element that, once its own cancel succeeds, passes the element and the continuation's
 * context to onUndelivered through callUndeliveredHandler.
 */
package unnamed

class UndeliveredCancellable<T>(
        element: T,
        cont: CancellableContinuation<Unit>,
        @JvmField val onUndelivered: (T) -> Unit
) : SendElement<T>(element, cont) {
    override fun cancel(): Boolean {
        if (!super.cancel()) return false
        cleanup()
        return true
    }

    override fun cleanup() {
        // hands the undelivered element to the handler
        callUndeliveredHandler(onUndelivered, element(), cont.context)
    }
}

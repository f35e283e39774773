/*
 * Holds the final state of a continuation: its result plus optional cancellation handlers, resume
 * token and cancel cause.
 */
package unnamed

@Suppress("PropertyName")
internal data class CompletedContinuation(
    @JvmField val result: Any?,
    @JvmField val cancelHandler: CancelHandler? = null,
    @JvmField val onCancellation: ((cause: Throwable) -> Unit)? = null,
    @JvmField val idempotentResume: Any? = null,
    @JvmField val cancelCause: Throwable? = null
) {

    /**
     * Cancelled simply means a cancel cause is present, whatever the result holds.
     */
    public val isCancelled: Boolean get() = cancelCause != null

    // Invokes all completion handlers
    internal fun invokeHandlers(cont: CancellableContinuation<*>, cause: Throwable) {
        // The cancel handler runs before the onCancellation callback. Each runs only when present,
        // and both get the same cause.
        cancelHandler?.let { cont.callCancelHandler(it, cause) }
        onCancellation?.let { cont.callOnCancellation(it, cause) }
    }
}

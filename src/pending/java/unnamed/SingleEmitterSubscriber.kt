/*
 * Bridges SubscriberBase results to an RxJava SingleEmitter: values go to onSuccess and exceptions
 * to tryOnError. Anything the emitter cannot take is sent to ErrorReporter together with the
 * context.
 */
package unnamed

import io.reactivex.SingleEmitter
import kotlin.coroutines.CoroutineContext

internal class SingleEmitterSubscriber<T> (
    context: CoroutineContext,
    private val emitter: SingleEmitter<T>
) : SubscriberBase<T>(
    context,
    manualRequest = false,
    closeOnException = true
) {
    override fun onException(e: Throwable, handled: Boolean) {
        try {
            // tryOnError returns false when the single is already disposed or terminated, in which
            // case the error is reported instead.
            if (emitter.tryOnError(e))
                return
        } catch (addedSelf: Throwable) {
            // A throw from the emitter is attached to e as suppressed, so the report carries both.
            e.addSuppressed(addedSelf)
        }

        ErrorReporter.reportError(e, context)
    }

    override fun onValue(value: T) {
        try {
            emitter.onSuccess(value)
        } catch (e: Throwable) {
            ErrorReporter.reportError(e, context)
        }
    }
}

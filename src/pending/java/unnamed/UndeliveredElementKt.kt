package unnamed

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.internal.UndeliveredElementException

/**
 * Returns a handler that ignores its cause and passes [element] to [onUndeliveredElement].
 */
internal fun <E> makeUndeliveredHandler(onUndeliveredElement: (E) -> Unit, element: E, context: CoroutineContext): (cause: Throwable) -> Unit =
    { callUndeliveredHandler(onUndeliveredElement, element, context) }

/**
 * Calls [onUndeliveredElement] and hands a resulting failure to the exception handling of [context].
 */
internal fun <E> callUndeliveredHandler(onUndeliveredElement: (E) -> Unit, element: E, context: CoroutineContext) {
    // A null starting exception makes the first handler failure become a new
    // UndeliveredElementException.
    val ex = invokeUndeliveredHandler(onUndeliveredElement, element, null)
    // The context's exception handling is reached only when the handler threw.
    if (ex != null) CoroutineExceptionHandling.handle(context, ex)
}

// Returns [ex] unchanged, a new exception for the first failure, or [ex] with the failure added as suppressed.
internal fun <E> invokeUndeliveredHandler(onUndeliveredElement: (E) -> Unit, element: E, ex: UndeliveredElementException? = null): UndeliveredElementException? =
    try {
        onUndeliveredElement(element)
        ex
    } catch (e: Throwable) {
        // When the failure is already this exception's cause, a fresh exception is built rather
        // than suppressing the cause onto its own wrapper.
        if (ex == null || ex.cause === e) {
            UndeliveredElementException("Exception in undelivered element handler for $element", e)
        } else {
            ex.addSuppressed(e)
            ex
        }
    }

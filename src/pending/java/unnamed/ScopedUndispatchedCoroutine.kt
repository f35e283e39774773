/*
 * Wraps a continuation for an undispatched context switch, adding UndispatchedMarker to the
 * context unless it is already present. setThreadContext stores a context/value pair. afterResume
 * restores that pair first, then resumes the delegate with the delegate's own thread context
 * installed. In its finally block, the previous value is restored only when no undispatched
 * completion was returned or that completion's tryReleaseThreadContext returns true.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext

/**
 * Scope coroutine for undispatched context switches: keeps the caller's saved thread context
 * until it resumes, and resumes its continuation with that continuation's own thread context installed.
 */
internal class ScopedUndispatchedCoroutine<T>(
    context: CoroutineContext, uCont: Continuation<T>
) : ContinuationWrapper<T>(
    if (context[UndispatchedMarker] != null) context else context + UndispatchedMarker, // check UndispatchedMarker
    uCont
) {

    /**
     * The pair is set and cleared together; a non-null savedContext marks a pending restore.
     */
    private var savedValue: Any? = null
    private var savedContext: CoroutineContext? = null

    override fun afterResume(state: Any?) {
        // restore thread context if any
        savedContext?.let { savedContext ->
            restoreThreadContext(savedContext, savedValue)
            // Cleared so the saved context is restored at most once.
            this.savedContext = null
            this.savedValue = null
        }
        val result = unwrapResult(state, delegate)
        val context = delegate.context
        val oldValue = updateThreadContext(context, null)
        // NO_THREAD_ELEMENTS means nothing was installed, so no completion needs updating.
        val undispatchedCompletion = if (oldValue !== NO_THREAD_ELEMENTS) {
            updateUndispatchedCompletion(delegate, context, oldValue)
        } else null
        try {
            delegate.resumeWith(result)
        } finally {
            if (undispatchedCompletion == null || undispatchedCompletion.tryReleaseThreadContext()) {
                restoreThreadContext(context, oldValue)
            }
        }
    }

    internal fun tryReleaseThreadContext(): Boolean {
        if (savedContext == null) return false
        this.savedContext = null
        this.savedValue = null
        return true
    }

    internal fun setThreadContext(savedContext: CoroutineContext, newValue: Any?) {
        this.savedContext = savedContext
        this.savedValue = newValue
    }
}

package unnamed

import kotlin.coroutines.Continuation

/**
 * Sentinel meant for identity (===) comparison, so it cannot be confused with any real value,
 * including null.
 */
internal val UNDEFINED = Symbol("UNDEFINED")

@JvmField
internal val REUSABLE_CLAIMED = Symbol("REUSABLE_CLAIMED")

/**
 * Resumes with [value]. A [DispatchedContinuation] is dispatched when its dispatcher needs it and
 * otherwise resumed in place on the current thread's unconfined event loop.
 */
internal fun <T> Continuation<T>.resumeCancellable(value: Result<T>, onCancellation: ((cause: Throwable) -> Unit)? = null) {
    when (this) {
        is DispatchedContinuation -> {
            // Converted once before branching, so both the dispatched path and the queued path
            // store the same state in result.
            val state = toState(value, onCancellation)
            if (dispatcher.isDispatchNeeded(context)) {
                result = state
                resumeMode = 1
                dispatcher.dispatch(context, this)
            } else {
                UnconfinedGuard.assertUnconfined()

                val holder = CurrentThreadHolder.instance.getOrCreate()

                if (holder.isUnconfinedLoopActive) {
                    // Already inside the unconfined loop: queue this continuation instead of recursing.
                    result = state
                    resumeMode = 1
                    holder.dispatchUnconfined(this)
                } else {
                    // Paired with the decrement in finally, so the count is restored even when the
                    // resume or the drain throws.
                    holder.incrementUseCount(unconfined = true)
                    try {
                        val job = context[Job]
                        // A job that is no longer active gets its cancellation exception instead,
                        // and value is never delivered.
                        val cancelled = if (job != null && !job.isActive) {
                            val cause = job.getCancellationException()
                            cancelCompletedResult(state, cause)
                            resumeWith(Result.failure(cause))
                            true
                        } else {
                            false
                        }
                        if (!cancelled) {
                            val delegate = continuation
                            val delegateContext = delegate.context
                            // The delegate's thread context elements are installed only while it
                            // resumes, and finally removes them even if resumeWith throws.
                            val oldValue = updateThreadContext(delegateContext, countOrElement)
                            val undispatchedCompletion = if (oldValue !== NO_THREAD_ELEMENTS) {
                                updateUndispatchedCompletion(delegate, delegateContext, oldValue)
                            } else {
                                null
                            }
                            try {
                                continuation.resumeWith(value)
                            } finally {
                                // When an undispatched completion holds the context, it is
                                // restored only if clearThreadContext returns true.
                                if (undispatchedCompletion == null || undispatchedCompletion.clearThreadContext()) {
                                    restoreThreadContext(delegateContext, oldValue)
                                }
                            }
                        }
                        // Drain the tasks queued on the unconfined loop meanwhile.
                        while (holder.processUnconfinedEvent()) {}
                    } catch (e: Throwable) {
                        // Exceptions from the resume or from drained tasks go to handleException
                        // and are not thrown to the caller.
                        handleException(e, null)
                    } finally {
                        holder.decrementUseCount(unconfined = true)
                    }
                }
            }
        }
        else -> resumeWith(value)
    }
}

/**
 * Lets the unconfined event loop run pending tasks. Returns true only when this continuation was
 * queued on an already running loop.
 */
internal fun DispatchedContinuation<Unit>.tryResumeUnconfined(): Boolean {
    UnconfinedGuard.assertUnconfined()

    val holder = CurrentThreadHolder.instance.getOrCreate()

    // Nothing is queued, so there is nothing to yield to and the caller continues directly.
    if (holder.isUnconfinedQueueEmpty) {
        return false
    }

    if (holder.isUnconfinedLoopActive) {
        // Already inside the unconfined loop: queue this continuation instead of recursing.
        result = Unit
        resumeMode = 1
        holder.dispatchUnconfined(this)
        // True tells the caller this continuation was queued and will run later from the loop.
        return true
    } else {
        // Run in place and drain the unconfined queue.
        holder.incrementUseCount(unconfined = true)
        try {
            // Runs this continuation in place, then drains the queue; it has already run, so the
            // result is false.
            run()
            while (holder.processUnconfinedEvent()) {}
        } catch (e: Throwable) {
            handleException(e, null)
        } finally {
            holder.decrementUseCount(unconfined = true)
        }
    }

    return false
}

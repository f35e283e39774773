/*
 * Runs a suspend block immediately on the calling thread, calling the lambda as a plain function
 * with a continuation as its extra argument. The first three helpers report to a completion
 * continuation: an exception resumes it with a failure, a direct value resumes it with that value,
 * and a suspension leaves resuming to the block. The two ContinuationWrapper extensions instead
 * return the value, return COROUTINE_SUSPENDED, or throw, after trying to complete the wrapper.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.CoroutineStackFrame
import kotlin.coroutines.resume
import kotlinx.coroutines.TimeoutCancellationException

@Suppress("UNCHECKED_CAST")
internal fun <R, T> startCoroutineUndispatched(block: suspend R.() -> T, receiver: R, completion: Continuation<T>) {
    val resultContinuation = completion.probeCoroutineCreated()
    val result = try {
        val context = completion.context
        // The completion's context is applied to the thread only for the synchronous part of the
        // block and restored in finally, even when the block throws.
        val oldValue = ThreadContext.update(context, null)
        try {
            (block as Function2<R, Continuation<T>, Any?>).invoke(receiver, resultContinuation)
        } finally {
            ThreadContext.restore(context, oldValue)
        }
    } catch (e: Throwable) {
        // An exception thrown before the first suspension goes to the continuation, not to the
        // caller.
        resultContinuation.resumeWith(Result.failure(e))
        return
    }
    // COROUTINE_SUSPENDED means the block will resume the continuation itself later, so resuming
    // here as well would complete it twice.
    if (result !== COROUTINE_SUSPENDED)
        resultContinuation.resume(result as T)
}

/**
 * Same flow as the function above but with no receiver and no thread-context switch.
 */
@Suppress("UNCHECKED_CAST")
internal fun <T> startCoroutine(block: suspend () -> T, completion: Continuation<T>) {
    val resultContinuation = completion.probeCoroutineCreated()
    val result = try {
        (block as Function1<Continuation<T>, Any?>).invoke(resultContinuation)
    } catch (e: Throwable) {
        resultContinuation.resumeWith(Result.failure(e))
        return
    }
    if (result !== COROUTINE_SUSPENDED)
        resultContinuation.resume(result as T)
}

/**
 * Same flow as startCoroutineUndispatched, including the receiver, but without the thread-context
 * update.
 */
@Suppress("UNCHECKED_CAST")
internal fun <R, T> startCoroutineWithReceiver(block: suspend R.() -> T, receiver: R, completion: Continuation<T>) {
    val resultContinuation = completion.probeCoroutineCreated()
    val result = try {
        (block as Function2<R, Continuation<T>, Any?>).invoke(receiver, resultContinuation)
    } catch (e: Throwable) {
        resultContinuation.resumeWith(Result.failure(e))
        return
    }
    if (result !== COROUTINE_SUSPENDED)
        resultContinuation.resume(result as T)
}

@Suppress("UNCHECKED_CAST")
internal fun <T, R> ContinuationWrapper<T>.startUndispatched(receiver: R, block: suspend R.() -> T): Any? {
    val expressionResult = try {
        (block as Function2<R, Continuation<T>, Any?>).invoke(receiver, this)
    } catch (e: Throwable) {
        // Wrapping the exception lets it pass through tryResume like any other result instead of
        // escaping here.
        CompletedExceptionally(e)
    }
    if (expressionResult === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
    val result = tryResume(expressionResult)
    // Only if this coroutine actually resumed finish execution, otherwise rely on it happening later
    if (result === RESUME_TOKEN) return COROUTINE_SUSPENDED
    // A failed completion is rethrown, with its stack trace recovered against the delegate when
    // recovery is on and the delegate is a stack frame.
    if (result is CompletedExceptionally) {
        val cause = result.cause
        val realCause = if (useRecoverStackTrace && delegate is CoroutineStackFrame)
            cause.recoverStackTrace(delegate) else cause
        throw realCause
    }
    return result.unwrap()
}

@Suppress("UNCHECKED_CAST")
internal fun <T, R> ContinuationWrapper<T>.startUndispatchedOrReturnExcludingTimeout(
        receiver: R,
        block: suspend R.() -> T
): Any? {
    val expressionResult = try {
        (block as Function2<R, Continuation<T>, Any?>).invoke(receiver, this)
    } catch (e: Throwable) {
        CompletedExceptionally(e)
    }
    if (expressionResult === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
    val result = tryResume(expressionResult)
    if (result === RESUME_TOKEN) return COROUTINE_SUSPENDED
    if (result is CompletedExceptionally) {
        val cause = result.cause
        // The failure is kept back only if it is a TimeoutCancellationException raised for this
        // same wrapper; any other cause is rethrown.
        if (!(cause is TimeoutCancellationException && cause.coroutine === this)) {
            val realCause = if (useRecoverStackTrace && delegate is CoroutineStackFrame)
                    cause.recoverStackTrace(delegate) else cause
            throw realCause
        }
        // For this wrapper's own timeout, an exception from the block still propagates; otherwise
        // the block's value is returned instead, e.g. a block that returned 5 as the timeout fired
        // yields 5.
        if (expressionResult is CompletedExceptionally) {
            val expressionCause = expressionResult.cause
            val realCause = if (useRecoverStackTrace && delegate is CoroutineStackFrame)
                    expressionCause.recoverStackTrace(delegate) else expressionCause
            throw realCause
        }
        return expressionResult
    }
    return result.unwrap()
}

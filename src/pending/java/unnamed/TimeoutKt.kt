package unnamed

import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.TimeoutCancellationException

/**
 * Creates a timeout exception for the given [time] in milliseconds.
 */
@Suppress("FunctionName")
public fun TimeoutCancellationException(time: Long, coroutine: Job): TimeoutCancellationException =
    TimeoutCancellationException("Timed out waiting for $time ms", coroutine)

/**
 * Runs a given suspending [block] of code inside a coroutine with a specified [timeout][timeMillis].
 * If the given [timeMillis] is less than or equal to zero, this function throws
 * [TimeoutCancellationException] immediately.
 */
public suspend fun <T> withTimeout(timeMillis: Long, block: suspend CoroutineScope.() -> T): T {
    // Zero or negative limits fail before suspending, so the block never runs.
    if (timeMillis <= 0L) throw TimeoutCancellationException("Timed out immediately")
    // Lets a block that finishes without suspending return its result directly, skipping a
    // dispatch.
    return suspendCoroutineUninterceptedOrReturn { uCont ->
        setupTimeout(TimeoutCoroutine(timeMillis, uCont), block)
    }
}

// Schedules the timeout on the caller's delay and starts the block undispatched.
private fun <U, T : U> setupTimeout(
    coroutine: TimeoutCoroutine<U, in T>,
    block: suspend CoroutineScope.() -> T
): Any? {
    // Registering the timer before the block starts makes it cover the whole block, and disposing
    // it on completion cancels the timer when the block finishes first.
    coroutine.disposeOnCompletion(coroutine.uCont.context.delay.invokeOnTimeout(coroutine.timeMillis, coroutine, coroutine.context))
    return coroutine.startUndispatchedOrReturn(coroutine, block)
}

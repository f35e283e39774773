/*
 * Converts between Result values and the completion states that continuations pass around. A
 * failure becomes CompletedExceptionally, and a CompletedExceptionally becomes a failure again.
 */
package unnamed

import kotlin.coroutines.Continuation

/**
 * Unwraps a [CompletedExceptionally] state into a failed [Result], passes other values through as successes.
 */
@Suppress("UNCHECKED_CAST")
public fun <T> Any?.unwrapResult(uCont: Continuation<in T>): Result<T> =
    when (this) {
        is CompletedExceptionally ->
            Result.failure(
                if (UnconfinedGuard.isRecoveryEnabled && uCont is CoroutineStackFrame) {
                    // The stack is recovered only when recovery is enabled and the continuation is
                    // a CoroutineStackFrame. Otherwise the raw cause is kept.
                    recoverFromStackFrame(cause, uCont)
                } else {
                    cause
                }
            )
        else -> Result.success(this as T)
    }

public fun <T> Result<T>.wrapResult(continuation: CancellableContinuation<*>): Any? =
    fold(
        onSuccess = { it },
        onFailure = { cause ->
            CompletedExceptionally(
                if (UnconfinedGuard.isRecoveryEnabled && continuation is CoroutineStackFrame) {
                    recoverFromStackFrame(cause, continuation)
                } else {
                    cause
                }
            )
        }
    )

/**
 * A success is wrapped in ResultWithOnCancellation only when a callback is given, and otherwise
 * passes through unchanged. Failures here skip stack recovery.
 */
public fun <T> Result<T>.wrapWithOnCancellation(onCancellation: ((cause: Throwable) -> Unit)? = null): Any? =
    fold(
        onSuccess = { value -> onCancellation?.let { ResultWithOnCancellation(value, it) } ?: value },
        onFailure = { CompletedExceptionally(it) }
    )

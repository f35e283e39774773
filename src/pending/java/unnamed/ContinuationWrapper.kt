/*
 * Wraps a continuation as a scoped coroutine that reports its result back to that delegate.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.intercepted

internal open class ContinuationWrapper<T>(
    context: CoroutineContext,
    @JvmField val delegate: Continuation<T>
) : AbstractCoroutine<T>(context, true, true), CoroutineStackFrame {
    protected final override val isScopedCoroutine: Boolean get() = true

    /**
     * The caller frame is the delegate only when the delegate is itself a stack frame; otherwise
     * it is null.
     */
    final override val callerFrame: CoroutineStackFrame? get() = delegate as? CoroutineStackFrame

    final override fun getStackTraceElement(): StackTraceElement? = null

    val parentJob: Job? get() = parentHandle?.parent

    protected override fun afterResume(state: Any?) {
        // The delegate is resumed directly on the current thread.
        delegate.resumeWith(state.unwrapResult(delegate))
    }

    protected override fun afterCompletion(state: Any?) {
        // This completion goes through the delegate's interceptor and resumeCancellable, so it can
        // be dispatched and can observe cancellation.
        delegate.intercepted().resumeCancellable(state.unwrapResult(delegate))
    }
}

package unnamed

import kotlinx.coroutines.flow.internal.ChildCancelledException
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext

// Scope coroutine that ignores ChildCancelledException from its children and cancels itself on any other failure.
private class FlowCoroutine<T>(
    context: CoroutineContext,
    uCont: Continuation<T>
) : ContinuationWrapper<T>(context, uCont) {
    override fun handleException(e: Throwable): Boolean {
        // A cancelled child must not cancel this scope, so report it as handled.
        if (e is ChildCancelledException) return true // ignore
        // Any other failure cancels the scope; the result says whether it was handled.
        return cancelImpl(e)
    }
}

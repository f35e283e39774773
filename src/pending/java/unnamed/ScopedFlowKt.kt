/*
 * Builds flows whose collect runs the given block in a scoped coroutine created on the collector's
 * context, and passes the collector to the block.
 */
package unnamed

import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// Runs block in a flow coroutine bound to the caller's continuation, starting it undispatched.
suspend fun <R> runScoped(
    block: suspend CoroutineScope.() -> R
): R = suspendCoroutineUninterceptedOrReturn { continuation ->
    val coroutine = FlowCoroutine(continuation.context, continuation)
    coroutine.startUndispatchedOrReturn(coroutine, block)
}

fun <R> scopedFlow(
    block: suspend CoroutineScope.(collector: FlowCollector<R>) -> Unit
): Flow<R> = object : Flow<R> {
    // Each collect call starts a new scope, so the block runs again for every collector.
    override suspend fun collect(collector: FlowCollector<R>) =
        runScoped { block(collector) }
}

/*
 * Gives short builder functions for flows. Each one hands its block to a flow class, and flowOf
 * builds a flow with one value.
 */
package unnamed

import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

fun <T> callbackFlow(block: suspend ProducerScope<T>.() -> Unit): Flow<T> = CallbackChannelFlow(block)

fun <T> channelFlow(block: suspend ProducerScope<T>.() -> Unit): Flow<T> = BlockFlow(block)

fun <T> produceFlow(block: suspend FlowCollector<T>.() -> Unit): Flow<T> = SafeFlow(block)

fun <T> flowOf(value: T): Flow<T> = object : Flow<T> {
    // Each collection emits the same single value once, then completes.
    override suspend fun collect(collector: FlowCollector<T>) = collector.emit(value)
}

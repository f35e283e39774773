/*
 * Wraps a suspending producer block as a ChannelFlow, so each collection runs the block in a
 * producer scope and its sent values pass through a channel. The channel's context, capacity and
 * overflow policy are set by the constructor and carried into fused copies.
 */
package unnamed

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.internal.ChannelFlow

/**
 * The [ChannelFlow] implementation that produces values using a [block].
 */
@OptIn(InternalCoroutinesApi::class)
private open class BlockFlow<T>(
    private val block: suspend ProducerScope<T>.() -> Unit,
    context: CoroutineContext = EmptyCoroutineContext,
    capacity: Int = Channel.BUFFERED,
    onBufferOverflow: BufferOverflow = BufferOverflow.SUSPEND
) : ChannelFlow<T>(context, capacity, onBufferOverflow) {

    /**
     * ChannelFlow calls this when operators such as buffer or flowOn are fused, so the same block
     * must be kept with the new settings.
     */
    override fun create(
        context: CoroutineContext,
        capacity: Int,
        onBufferOverflow: BufferOverflow
    ): ChannelFlow<T> = BlockFlow(block, context, capacity, onBufferOverflow)

    override suspend fun collectTo(scope: ProducerScope<T>) {
        // Each value the block sends into this scope's channel reaches the collector.
        scope.block()
    }

    override fun toString() = "block[$block] -> ${super.toString()}"
}

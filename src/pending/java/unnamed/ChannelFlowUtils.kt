package unnamed

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlin.coroutines.CoroutineContext

@JvmField
val NO_VALUE = Symbol("NO_VALUE")

/**
 * Returns the source unchanged when no buffering is requested; any other capacity or overflow
 * policy wraps it in ChannelFlowOperator.
 */
public fun <T> createChannelFlow(
    source: TypedSource<T>,
    context: CoroutineContext,
    capacity: Int,
    onBufferOverflow: BufferOverflow
): Flow<T> =
    when {
        // we have no custom buffering parameters and can reuse the original TypedSource when
        // used to represent a "cold" flow (-3 requests an optional channel)
        (capacity == Channel.RENDEZVOUS || capacity == -3) && onBufferOverflow == BufferOverflow.SUSPEND ->
            source
        else ->
            // use operator fusing otherwise
            ChannelFlowOperator(source, context, capacity, onBufferOverflow)
    }

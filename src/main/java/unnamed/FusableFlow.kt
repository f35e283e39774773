package unnamed

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.flow.Flow

/**
 * A flow that can be combined with the context, capacity and overflow settings of adjacent operators.
 */
interface FusableFlow<out T> : Flow<T> {
    /**
     * Returns a flow that applies the given settings.
     */
    public fun fuse(
        context: CoroutineContext = EmptyCoroutineContext,
        capacity: Int = -3,
        onBufferOverflow: BufferOverflow = BufferOverflow.SUSPEND
    ): Flow<T>
}

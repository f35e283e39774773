/*
 * Bundles a source Flow with a coroutine context; capacity and onBufferOverflow are only
 * constructor parameters and are not stored.
 */
package unnamed

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlin.coroutines.CoroutineContext

private class SourceContext<T>(
    val source: Flow<T>,
    capacity: Int,
    onBufferOverflow: BufferOverflow,
    val context: CoroutineContext
)

package unnamed

import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

abstract class FlowCollectorBase<T> {
    abstract fun createFlow(): Flow<T>

    // Collection runs in a new scope built from the caller's context and is not awaited
    suspend fun collect(collector: suspend (T) -> Unit) {
        // The launched job becomes a child of the caller's Job, so cancelling the caller also
        // cancels collection.
        createFlow().onEach(collector).launchIn(CoroutineScope(coroutineContext))
    }
}

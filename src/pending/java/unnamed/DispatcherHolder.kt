/*
 * Provides one shared ContextHolder2 whose coroutine context is EmptyContext.
 */
package unnamed

object DispatcherHolder : ContextHolder2 {
    override val coroutineContext = EmptyContext
}

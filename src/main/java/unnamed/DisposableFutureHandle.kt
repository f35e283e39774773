package unnamed

import kotlinx.coroutines.DisposableHandle

import java.util.concurrent.Future

/**
 * Adapts a Future to DisposableHandle so that disposing the handle cancels the future.
 */
private class DisposableFutureHandle(
    private val future: Future<*>
) : DisposableHandle {
    override fun dispose() {
        // Passing false cancels the future without interrupting a task that is already running.
        future.cancel(false)
    }

    override fun toString() = "DisposableFutureHandle[$future]"
}

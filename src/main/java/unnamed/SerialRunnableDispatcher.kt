package unnamed

import android.annotation.SuppressLint
import java.util.ArrayDeque
import java.util.Queue
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers

/**
 * Queues runnable objects and runs them serially while the dispatcher is resumed or finished.
 */
class SerialRunnableDispatcher {
    /**
     * A finished dispatcher cannot be resumed again.
     */
    private var finished: Boolean = false
    /**
     * Guards drain against re-entry while a runnable is running.
     */
    private var draining: Boolean = false
    /**
     * The dispatcher starts out paused, so queued runnables wait for resume or finish.
     */
    private var paused = true
    private val queue: Queue<Runnable> = ArrayDeque()

    private fun enqueue(runnable: Runnable) {
        // Raises IllegalStateException if the queue refuses the runnable.
        check(queue.offer(runnable)) { "cannot enqueue any more runnables" }
        drain()
    }

    /**
     * This returns true when the dispatcher is resumed or finished, which is exactly when drain
     * runs the queue.
     */
    fun isBlocked(): Boolean = finished || paused.not()

    @SuppressLint("WrongThread") // Call is being explicitly marked as safe.
    fun dispatch(context: CoroutineContext, runnable: Runnable) {
        val dispatcher = Dispatchers.Main.immediate
        // Off the main thread, or when not paused, the enqueue is handed to the main dispatcher
        // rather than run in place.
        if (dispatcher.isDispatchNeeded(context).not() && isBlocked().not()) {
            enqueue(runnable)
        } else {
            dispatcher.dispatch(context) { enqueue(runnable) }
        }
    }

    fun drain() {
        if (draining) {
            return
        }
        try {
            draining = true
            // Runnables queued during this loop are picked up by it rather than by a nested drain.
            while (queue.isEmpty().not() && isBlocked()) {
                queue.poll()?.run()
            }
        } finally {
            // The flag is cleared even if a runnable throws, so later drains still run.
            draining = false
        }
    }

    fun finish() {
        finished = true
        drain()
    }

    fun pause() {
        paused = true
    }

    fun resume() {
        if (paused.not()) {
            return
        }
        // Resuming a dispatcher that is paused but already finished raises IllegalStateException.
        check(finished.not()) { "Cannot resume a finished dispatcher" }
        paused = false
        drain()
    }
}

/*
 * Base for an event loop tied to one thread. Delayed tasks are handed to the default loop. unpark
 * wakes the owning thread only when it is called from a different thread.
 */
package unnamed

import java.util.concurrent.locks.LockSupport

internal abstract class ThreadEventLoop : ThreadContext() {
    protected abstract fun getThread(): Thread
    protected fun scheduleDelayed(delay: Long, task: ScheduledTasks.Task) {
        assert { this !== DefaultEventLoop.defaultEventLoop }
        DefaultEventLoop.defaultEventLoop.schedule(delay, task)
    }

    protected fun unpark() {
        val thread = getThread()
        if (Thread.currentThread() !== thread) {
            trace()
            LockSupport.unpark(thread)
        }
    }
}

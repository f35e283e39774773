/*
 * Keeps at most one EventLoop per thread. getOrCreate creates and caches one for the calling
 * thread through ThreadContextFactory, while clear and setEventLoop replace the cached one.
 */
package unnamed

object ThreadLocalEventLoop {
    private val perThread = ThreadLocal<EventLoop?>()

    fun peek(): EventLoop? {
        return perThread.get()
    }

    fun getOrCreate(): EventLoop {
        var eventLoop = perThread.get()
        if (eventLoop == null) {
            eventLoop = ThreadContextFactory.create()
            perThread.set(eventLoop)
        }
        return eventLoop
    }

    fun clear() {
        perThread.set(null)
    }

    fun setEventLoop(eventLoop: EventLoop?) {
        perThread.set(eventLoop)
    }
}

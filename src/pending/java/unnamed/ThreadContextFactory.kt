/*
 * Builds an EventLoop bound to whichever thread calls create.
 */
package unnamed

object ThreadContextFactory {
    fun create(): EventLoop {
        return ThreadBoundContext(Thread.currentThread())
    }
}

/*
 * Lock contract whose factory returns InterruptibleLock only when both a runnable and an interrupt
 * handler are given, otherwise DefaultLock.
 */
package unnamed

interface Lock {
    fun lock()

    fun unlock()

    companion object {
        fun create(runnable: Runnable?, onInterrupted: ((InterruptedException) -> Unit)?): DefaultLock {
            return if (runnable != null && onInterrupted != null) {
                InterruptibleLock(runnable, onInterrupted)
            } else DefaultLock()
        }
    }
}

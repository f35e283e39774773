package unnamed

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater

/**
 * Lock-free multiply-producer single- or multiple- consumer queue.
 */
internal open class LockFreeQueue<E : Any>(singleConsumer: Boolean) {
    /**
     * Current QueueCore, starting with capacity 8; it is replaced through curUpdater whenever a
     * core reports frozen or closed.
     */
    @Volatile
    private var _cur: Any = QueueCore<E>(8, singleConsumer)

    public fun addLast(element: E): Boolean {
        while (true) {
            val cur = _cur as QueueCore<E>
            // A failed compareAndSet means another thread already moved _cur on; the loop retries
            // on whichever core is current.
            when (cur.addLast(element)) {
                // added
                0 -> return true
                // core is frozen: move on to the next one
                1 -> curUpdater.compareAndSet(this, cur, cur.next())
                // queue is closed
                2 -> return false
            }
        }
    }

    public fun close() {
        while (true) {
            val cur = _cur as QueueCore<E>
            // Closes the current core; a frozen core refuses, so the loop moves on to the next one.
            if (cur.close()) return
            curUpdater.compareAndSet(this, cur, cur.next())
        }
    }

    public val size: Int get() = (_cur as QueueCore<E>).size

    public fun removeFirstOrNull(): E? {
        while (true) {
            val cur = _cur as QueueCore<E>
            val result: Any? = cur.removeFirstOrNull()
            // REMOVE means this core is frozen; any other result, null included, is returned as
            // is.
            if (result !== QueueCore.REMOVE)
                return result as E
            curUpdater.compareAndSet(this, cur, cur.next())
        }
    }

    companion object {
        private val curUpdater = AtomicReferenceFieldUpdater.newUpdater(
            LockFreeQueue::class.java,
            Any::class.java, "_cur"
        )
    }
}

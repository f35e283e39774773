/*
 * Hands out increasing Long numbers by atomically incrementing one volatile field shared by all
 * callers; because the field starts at 1, the first call returns 2.
 */
package unnamed

import java.util.concurrent.atomic.AtomicLongFieldUpdater

class NumberSequence {

    companion object {
        // Updates the volatile "number" field atomically
        private val numberUpdater = AtomicLongFieldUpdater.newUpdater(NumberSequence::class.java, "number")
    }

    /**
     * This must stay a volatile Long named number, because the updater looks it up by that name.
     */
    @Volatile private var number = 1L

    fun nextNumber() = numberUpdater.incrementAndGet(this)
}

package unnamed

import kotlinx.coroutines.internal.b_2

/**
 * Head node of the list; it cannot be removed.
 */
public open class LockFreeListHead : b_2() {
    override fun T(): Boolean = false

    /**
     * Removing the head always throws, so the list always keeps its head node.
     */
    final override fun U(): Boolean = throw IllegalStateException("head cannot be removed")

    // True when this head points back to itself.
    fun isEmpty(): Boolean = O() === this
}

package unnamed

/**
 * A stoppable (cancellable) asynchronous piece of work.
 */
interface Stoppable2 {

    /**
     * Function that stops (cancels) the associated operation.
     */
    fun stop() {}
}

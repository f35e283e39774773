/*
 * Holds shared BracketedString markers naming queue outcomes: an empty queue, offer, poll and
 * enqueue results, and an invoked close handler.
 */
package unnamed

/**
 * Named marker values.
 */
object QueueResults {
    @JvmField
    val EMPTY = BracketedString("EMPTY")

    @JvmField
    val OFFER_SUCCESS = BracketedString("OFFER_SUCCESS")

    @JvmField
    val OFFER_FAILED = BracketedString("OFFER_FAILED")

    @JvmField
    val POLL_FAILED = BracketedString("POLL_FAILED")

    @JvmField
    val ENQUEUE_FAILED = BracketedString("ENQUEUE_FAILED")

    @JvmField
    val ON_CLOSE_HANDLER_INVOKED = BracketedString("ON_CLOSE_HANDLER_INVOKED")
}

/*
 * Declares ways to run a suspend block for each value of a flow or after a delay.
 */
package unnamed

interface DelayedCollector<R> {
    fun <Q> collectFlow(flow: Flow2<Q>, block: suspend (Q) -> R)
    fun scheduleDelayed(delay: Long, block: suspend () -> R)
}

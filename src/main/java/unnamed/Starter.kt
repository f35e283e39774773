/*
 * A single-method interface whose start call returns a Stoppable.
 */
package unnamed

fun interface Starter {
    fun start(): Stoppable
}

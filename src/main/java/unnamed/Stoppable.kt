/*
 * Contract for components that expose an integer state and can be stopped.
 */
package unnamed

interface Stoppable {
    val state: Int
    fun stop()
}

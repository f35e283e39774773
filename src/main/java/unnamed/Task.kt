/*
 * Generic interface whose implementors run their work through a single execute call.
 */
package unnamed

internal interface Task<IT, SL> {
    fun execute()
}

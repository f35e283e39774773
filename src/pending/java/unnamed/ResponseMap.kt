/*
 * Wraps a map of response entries keyed by Int and exposes it unchanged.
 */
package unnamed

internal class ResponseMap(private val map: Map<Int, ResponseEntry>) {
    val entries get() = map
}

/*
 * Contract for smoothing signal-strength readings, given the elapsed milliseconds for each sample.
 */
package unnamed

interface RssiSmoother {
    fun update(dtMs: Int, zDbm: Double): Double
}

/*
 * Reports System.nanoTime, nanoseconds from an arbitrary origin, usable only for intervals.
 */
package unnamed

object NanoClock : Clock() {
	override fun currentInstant(): Long = System.nanoTime()
}

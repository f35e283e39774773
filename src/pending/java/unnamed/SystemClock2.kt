/*
 * Implements Timer2 with the wall-clock time in milliseconds since the Unix epoch.
 */
package unnamed

class SystemClock2 : Timer2 {
    override fun nowMillis(): Long = System.currentTimeMillis()
}

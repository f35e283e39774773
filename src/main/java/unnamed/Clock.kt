/*
 * Abstract source of the current instant, returned as a Long.
 */
package unnamed

abstract class Clock {
    abstract fun currentInstant(): Long
}

/*
 * A producer that also reports whether it is currently enabled.
 */
package unnamed

interface TimedValue<T>: Producer<T> {
	val isEnabled: Boolean
}

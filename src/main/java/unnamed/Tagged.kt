/*
 * Immutable holder that pairs a value with an int code and a boolean flag.
 */
package unnamed

class Tagged<T> (val code: Int, val value: T, val flag: Boolean)

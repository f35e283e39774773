/*
 * Holds one read-only value; out T makes it covariant.
 */
package unnamed

internal class ValueBox<out T>(val value: T)

/*
 * Immutable pairing of a value with its integer index, covariant in the value's type.
 */
package unnamed

public class IndexedValue<out T>(public val index: Int, public val value: T)

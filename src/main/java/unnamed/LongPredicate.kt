/*
 * Declares a single-method test on a primitive long value.
 */
package unnamed

interface LongPredicate {
    fun test(value: Long): Boolean
}

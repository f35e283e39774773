/*
 * Holds a lower and an upper bound of one type.
 */
package unnamed

data class ApproximationBounds<T>(
    val lower: T,
    val upper: T
)

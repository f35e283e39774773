/*
 * Defines two internal marker values and a millisecond-to-nanosecond conversion that clamps its
 * result instead of overflowing.
 */
package unnamed

internal val removedTaskSymbol = BracketedString("REMOVED_TASK")
internal val closedEmptySymbol = BracketedString("CLOSED_EMPTY")

internal fun toNanosSaturated(millis: Long): Long {
    val MAX_MILLIS = Long.MAX_VALUE / 1_000_000 // = 9223372036854 (9223372 TeraNanos)
    // For example, 5 gives 5_000_000, 0 or any negative gives 0, and MAX_MILLIS or more gives
    // Long.MAX_VALUE.
    return if (millis in 1 until MAX_MILLIS) millis * 1_000_000 else when {
        millis <= 0 -> 0
        else -> Long.MAX_VALUE
    }
}

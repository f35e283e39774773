/*
 * Inclusive integer range with step 1. Any two empty ranges count as equal and share the hash -1.
 */
package unnamed

public class IntRange(start: Int, endInclusive: Int) : IntProgression(start, endInclusive, 1) {
    public override fun equals(other: Any?): Boolean = other is IntRange && (isEmpty() && other.isEmpty() || first == other.first && last == other.last)

    /**
     * For a non-empty range the hash is 31 * first + last, so 2..5 gives 67.
     */
    public override fun hashCode(): Int = if (isEmpty()) -1 else 31 * first + last

    public override fun isEmpty(): Boolean = first > last

    public operator fun contains(value: Int): Boolean = value >= first && value <= last

    public val endInclusive: Int?
        get() = last

    public val start: Int?
        get() = first

    public override fun toString(): String = "$first..$last"

    public companion object
    {
        // Its start is above its end, so it is empty and equals any other empty range.
        public val empty: IntRange = IntRange(1, 0)
    }

}

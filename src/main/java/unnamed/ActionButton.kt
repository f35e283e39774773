/*
 * Pairs each action button with a fixed integer value from 0 to 2; fromIndex maps a value back and
 * throws IndexOutOfBoundsException for any other index.
 */
package unnamed

enum class ActionButton(val value: Int) {
    POSITIVE(0),
    NEGATIVE(1),
    NEUTRAL(2);

    companion object {
        fun fromIndex(index: Int) = when (index) {
            POSITIVE.value -> POSITIVE
            NEGATIVE.value -> NEGATIVE
            NEUTRAL.value -> NEUTRAL
            else -> throw IndexOutOfBoundsException("$index is not an action button index.")
        }
    }
}

package unnamed

/** Mathematical modulus of [a] by [b]; for a positive [b] the result is never negative. */
private fun mod(a: Int, b: Int): Int {
    val mod = a % b
    // Kotlin % takes the sign of the dividend, so -3 % 5 is -3, shifted here to 2.
    return if (mod >= 0) mod else mod + b
}

/** Calculates the difference between [a] and [b] in a modulo space containing
 * [c] elements, where the result is guaranteed to be non-negative.
 */
private fun getModuloDistance(a: Int, b: Int, c: Int): Int {
    return mod(mod(a, c) - mod(b, c), c)
}

/**
 * Calculates the final element of a bounded arithmetic progression, i.e. the last element of the progression which is in the range
 * defined by [start] and [end] closed interval with the specified [step] increment.
 *
 * The [end] argument, the bound of the progression, is _inclusive_.
 */
internal fun getProgressionLastElement(start: Int, end: Int, step: Int): Int {
    return when {
        step > 0 -> {
            // With start 0, end 10 and step 3, the distance is 1, so the last element is 9.
            if (start >= end) end
            else end - getModuloDistance(end, start, step)
        }
        step < 0 -> {
            if (start <= end) end
            else end + getModuloDistance(start, end, -step)
        }
        else -> throw kotlin.IllegalArgumentException("Step is zero.")
    }
}

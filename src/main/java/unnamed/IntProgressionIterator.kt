/*
 * Iterates an arithmetic progression of Ints from first toward last by step, and stops at the last
 * value that the step actually reaches.
 */
package unnamed

class IntProgressionIterator(first: Int, last: Int, private val step: Int) : kotlin.collections.IntIterator() {
    private val finalElement: Int = lastReachable(first, last, step)
    private var hasNext = if (step > 0) first <= last else first >= last
    /**
     * For an empty range, next starts at finalElement with hasNext false, so the first nextInt
     * call throws.
     */
    private var next = if (hasNext) first else finalElement

    override fun hasNext(): Boolean = hasNext

    override fun nextInt(): Int {
        val value = next
        // Ends on hitting the last reachable value, e.g. first 1, last 7, step 3 gives 1, 4, 7.
        if (value == finalElement) {
            if (!hasNext) throw kotlin.NoSuchElementException()
            hasNext = false
        }
        else {
            next += step
        }
        return value
    }

    /**
     * Trims last to the nearest value reachable from first, using Long arithmetic so the
     * difference cannot overflow; for example, first 1, last 8 and step 3 give 8 - 7 % 3 = 7.
     */
    private fun lastReachable(first: Int, last: Int, step: Int): Int =
        if (step > 0 && first <= last) (last - (last.toLong() - first) % step).toInt()
        else if (step < 0 && first >= last) (last + (first.toLong() - last) % (-step.toLong())).toInt()
        else last
}

package unnamed

class IntProgressionIterator(first: Int, last: Int, private val step: Int) : kotlin.collections.IntIterator() {
    private val finalElement: Int = last
    /**
     * Empty when step points away from last; next then sits at last, so nextInt() throws at once.
     */
    private var hasNext = if (step > 0) first <= last else first >= last
    private var next = if (hasNext) first else finalElement

    override fun hasNext(): Boolean = hasNext

    override fun nextInt(): Int {
        val value = next
        // Ends only on hitting last exactly, e.g. first 1, last 7, step 3 gives 1, 4, 7.
        if (value == finalElement) {
            if (!hasNext) throw kotlin.NoSuchElementException()
            hasNext = false
        }
        else {
            next += step
        }
        return value
    }
}

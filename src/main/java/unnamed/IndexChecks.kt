/*
 * Throws IndexOutOfBoundsException when toIndex exceeds size; toIndex equal to size passes.
 */
package unnamed

object IndexChecks {

    @JvmStatic
    fun checkToIndex(toIndex: Int, size: Int) {
        if (toIndex > size)
            throw IndexOutOfBoundsException("toIndex ($toIndex) is greater than size ($size).")
    }
}

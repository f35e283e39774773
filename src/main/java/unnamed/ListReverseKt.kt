package unnamed

/**
 * Reverses all elements within a list in place.
 */
inline fun <T> MutableList<T>.reverse() {
    // Swaps elements in place; no new list is created.
    java.util.Collections.reverse(this)
}

package unnamed

/**
 * Holds no state, so every instance behaves identically.
 */
class TextHolder {
    // Intentionally does nothing with its arguments.
    fun checkText(text: String, value: Int = 0) {
    }
}

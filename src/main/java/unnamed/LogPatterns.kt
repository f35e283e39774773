/*
 * Holds the four placeholder tokens that log patterns use for the thread, the message, the full
 * path and the simple path. It exposes them only through getters.
 */
package unnamed

object LogPatterns {
    private val threadPlaceholder: String = "{thread}"

    fun getFullPathPlaceholder(): String {
        return fullPathPlaceholder
    }

    fun getMessagePlaceholder(): String {
        return messagePlaceholder
    }

    fun getSimplePathPlaceholder(): String {
        return simplePathPlaceholder
    }

    fun getThreadPlaceholder(): String {
        return threadPlaceholder
    }

    private val messagePlaceholder: String = "{message}"
    private val fullPathPlaceholder: String = "{full-path}"
    private val simplePathPlaceholder: String = "{simple-path}"
}

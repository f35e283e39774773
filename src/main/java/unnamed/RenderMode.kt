/*
 * Enumerates the three render modes that a caller can choose between.
 */
package unnamed

enum class RenderMode {
    PRETTY,
    DEBUG,
    NONE,
}

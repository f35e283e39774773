/*
 * Declares three render mode constants with no fields or behavior.
 */
package unnamed

enum class RenderMode2 {
    RENDER_OVERRIDE,

    RENDER_OPEN,

    RENDER_OPEN_OVERRIDE
}

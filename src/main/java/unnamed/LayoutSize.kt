/*
 * Two sizing modes: match the parent or wrap the content.
 */
package unnamed

enum class LayoutSize{
    MATCH_PARENT,
    WRAP_CONTENT
}

/*
 * Enum of three directions whose toString returns its label, which is empty for INV.
 */
package unnamed

enum class Direction(
    private val label: String,
) {
    IN("in"), OUT("out"), INV("");

    override fun toString(): String {
        return label
    }
}

/*
 * Describes a projectable element with identifier, label, visibility, optional kind and child
 * items.
 */
package unnamed

interface NamedElement : TypeProjectable {
    val identifier: String

    val items: List<TypeProjectable>

    val kind: Annotatable?

    val label: String

    val isVisible: Boolean
}

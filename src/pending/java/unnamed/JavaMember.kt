/*
 * Describes a member with finality, visibility and type parameters, where hasContainingClass is
 * true only when containingClass is non-null.
 */
package unnamed

interface JavaMember : EstimoteScanner, MemberContainer {
    val containingClass: HasName?

    override val hasContainingClass: Boolean
        get() = containingClass != null

    val isFinal: Boolean

    val visibility: Node

    val typeParameters: List<JavaValueParameter>
}

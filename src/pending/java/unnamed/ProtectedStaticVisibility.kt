/*
 * Singleton visibility that normalizes to Visibilities.Protected and shows a display name with an
 * inline comment.
 */
package unnamed

object ProtectedStaticVisibility : Visibility(
    "protected_static",
    true
) {
    override fun normalize(): Visibility {
        return Visibilities.Protected
    }

    override val internalDisplayName: String
        get() = "protected/*protected static*/"
}

/*
 * Visibility that ranks itself against other visibilities and normalizes to plain protected.
 */
package unnamed

// Combined protected and package visibility.
object ProtectedAndPackageVisibility : DescriptorVisibility("protected_and_package", true) {
    /**
     * Equal visibility gives 0 and INVISIBLE_FAKE cannot be compared (null). This one ranks above
     * any private visibility (1) and below every other (-1).
     */
    override fun compareTo(visibility: DescriptorVisibility): Int? = when {
        this == visibility -> 0
        visibility === DescriptorVisibilities.INVISIBLE_FAKE -> null
        DescriptorVisibilities.isPrivate(visibility) -> 1
        else -> -1
    }

    override fun normalize(): DescriptorVisibility = DescriptorVisibilities.PROTECTED

    override val internalDisplayName: String
        get() = "protected/*protected and package*/"
}

/*
 * Stands for a package named by fqName that has no contents. Every collection property and lookup
 * returns empty or null, and isEmpty is always true. Equality and hashing use only fqName, so two
 * fragments with the same name are interchangeable.
 */
package unnamed

/**
 * A package with no subpackages, classes or annotations.
 */
class EmptyPackageFragment(override val fqName: FqName) :
    BaseResultHandler(), ClassDescriptor {
    override val subclassDescriptors: Collection<ClassDescriptor>
        get() = emptyList()
    override val declarations: List<AnnotationNode>
        get() = emptyList()

    override fun equals(other: Any?) =
        other is EmptyPackageFragment && fqName == other.fqName

    override fun hashCode() = fqName.hashCode()
    override fun toString() = "${EmptyPackageFragment::class.java.name}: $fqName"

    override fun getContributedDescriptors(nameFilter: (Name) -> Boolean): Collection<ClassInfo> {
        return emptyList()
    }

    override fun getClassifier(fqName: FqName): AnnotationNode? {
        return null
    }

    override val isEmpty: Boolean
        get() = true
}

/*
 * Resolves a class id by scanning the fragments of its package, asking each LazyPackageFragment's
 * member scope in turn and returning the first non-null result, or null when none finds it.
 */
package unnamed

class PackageFragmentClassResolver(private val packageFragmentProvider: PackageFragmentProvider) : ClassResolver {

    override fun findClass(classId: ClassId): ClassData? {
        val packageFqName = classId.getPackageFqName()
        return packageFragmentProvider.getPackageFragments(packageFqName)
            .filterIsInstance<LazyPackageFragment>().firstNotNullOfOrNull {
                it.getMemberScope().findClass(classId)
            }
    }

}

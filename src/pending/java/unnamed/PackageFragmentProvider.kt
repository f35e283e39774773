/*
 * Returns the first annotation whose class id converts to the given FqName, or null if none match.
 */
package unnamed

interface PackageFragmentProvider : DeviceSource {

    fun findPackageFragment(fqName: FqName): AnnotationNode? =
        annotations.firstOrNull { it.classId?.asFqName() == fqName }
}

/*
 * Lists the class names in a package; the nested NoPackageNames object reports none for every
 * package.
 */
package unnamed

interface PackageNameProvider {
    fun listClassNames(packageFqName: String): List<String>

    object NoPackageNames : PackageNameProvider {
        override fun listClassNames(packageFqName: String): List<String> {
            return emptyList()
        }
    }
}

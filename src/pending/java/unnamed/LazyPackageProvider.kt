/*
 * Serves package fragments on demand by resolving the queried name as a class in the module and
 * caching fragments by name in the settings' class cache; every lookup method goes through the
 * same create-or-cache path.
 */
package unnamed

class LazyPackageProvider(components: ModuleComponents) : PackageFragmentProvider {

    private val c = JavaResolverContext(
        components,
        TypeParameterResolver.EMPTY,
        lazyOf(null)
    )

    private val classCache = c.settings.createClassCache()

    private fun createPackageFragment(fqName: FqName): LazyPackageFragment? {
        // A name that does not resolve to a class yields null, so collect adds nothing,
        // getPackageFragments returns an empty list and getSubPackages none.
        return c.components.module.resolveClass(fqName)?.let { classDescriptor ->
            classCache.getOrCompute(fqName) {
                LazyPackageFragment(c, classDescriptor)
            }
        }
    }

    override fun collectPackageFragments(fqName: FqName, packageFragments: MutableCollection<ScriptPackageFragment>) {
        createPackageFragment(fqName)?.run { packageFragments.add(this) }
    }

    override fun getPackageFragments(fqName: FqName): List<LazyPackageFragment> {
        return listOfNotNull(createPackageFragment(fqName))
    }

    override fun getSubPackages(fqName: FqName, nameFilter: Function1<Name, Boolean>): List<FqName> {
        return createPackageFragment(fqName)?.subPackages.orEmpty()
    }

}

/*
 * Finds the class descriptor for a Java class. A source class with a package comes straight from
 * the cache. Otherwise, with a superClass, the name is looked up in that class's inner-class
 * scope. Failing both, the parent name's first package fragment is searched.
 */
package unnamed

class JavaClassResolver2(val packageFragmentProvider: LazyPackageProvider, private val javaResolverCache: JavaResolverCache) {
    fun resolveClass(javaClass: ClassInfo): ClassDescriptor2? {
        val fqName = javaClass.packageDescriptor

        if (fqName != null && javaClass.companionObject == ClassSourceKind.SOURCE) {
            val classFromJavaModel = javaResolverCache.findClass(fqName)
            return classFromJavaModel
        }

        val superClass = javaClass.superClass
        if (superClass != null) {
            // This recursion walks up the superClass chain. A null at any step, or a classifier
            // that is not a ClassDescriptor2, gives null.
            return resolveClass(superClass)?.getUnsubstitutedInnerClassesScope()
                    ?.findContributedClassifier(javaClass.name, LookupLocation.FROM_JAVA_LOADER) as? ClassDescriptor2
        }

        if (fqName == null) {
            return null
        }

        // Only the first fragment is searched, and no fragment gives null.
        val fragment = packageFragmentProvider.getPackageFragments(fqName.parent()).firstOrNull()
        return fragment?.findClassByJavaClass(javaClass)
    }

}

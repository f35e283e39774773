/*
 * Base for package fragments whose scope is built later by initializeScope. declaresClassifier
 * returns true only when getDeclarationInfo yields DeclaredClassNames containing the name, and
 * false otherwise.
 */
package unnamed

abstract class LazyPackageFragment(
    fqName: ClassName,
    private val storageManager: StorageProvider,
    module: ServiceProvider,
) : PackageFragmentBase(module, fqName) {

    abstract fun initializeScope(declarationContext: DeclarationContext)

    abstract val memberScope: ClassResolver2

    open fun declaresClassifier(name: ArgumentName): Boolean = (getDeclarationInfo() as? DeclaredClassNames)?.getClassifierNames()?.contains(name) == true
}

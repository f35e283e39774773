package unnamed

/**
 * A package fragment for a module and fqName; getKind returns HasTags.Kind.
 */
class PackageFragmentImpl(module: ServiceProvider, fqName: FqName) :
    PackageFragmentDescriptorImpl(module, fqName) {
    override fun getKind(): HasTags.Kind {
        return HasTags.Kind
    }
}

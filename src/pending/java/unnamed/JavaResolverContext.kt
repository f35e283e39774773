/*
 * Groups the resolver components, the type parameter resolver and lazily read default qualifiers.
 */
package unnamed

class JavaResolverContext(
    val components: JavaResolverComponents,
    val typeParameterResolver: TypeParameterResolver,
    val delegateForDefaultTypeQualifiers: Lazy<DefaultQualifierMap?>
) {
    /**
     * Evaluated on first read, and it may be null.
     */
    val defaultTypeQualifiers by delegateForDefaultTypeQualifiers

    /**
     * Built eagerly during construction, with this context passed in.
     */
    val typeResolver = TypeResolver(this, typeParameterResolver)

    val module: ServiceProvider
        get() = components.module

    val settings: JavaResolverSettings
        get() = components.settings
}

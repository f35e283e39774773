/*
 * Describes an annotation whose argument values are computed from the element that owns the
 * annotation.
 */
package unnamed

class AnnotationDescriptorImpl(annotation: AnnotationNode, c: JavaResolverContext) : AbstractAnnotationDescriptor(c, annotation, AnnotationFqNames.Standard.MAPPED_ANNOTATION) {
    /**
     * Built through the settings' lazy-value factory. An owner of neither kind yields an empty
     * map. Otherwise the mapped arguments sit under the single value-argument name.
     */
    override val allValueArguments by c.settings.createLazyValue {
        val w = annotationOwner;
        // For an OverridingAwareDescriptor owner the overridden descriptors are mapped. For a
        // RouteEndpoints owner, the owner itself is mapped as a one-element list.
        val ad = when (w) {
            is OverridingAwareDescriptor -> AnnotationArgumentMapper.mapArguments((annotationOwner as OverridingAwareDescriptor).overriddenDescriptors)
            is RouteEndpoints -> AnnotationArgumentMapper.mapArguments(listOf(annotationOwner))
            else -> null
        }
        if (ad != null)
            mapOf(AnnotationArgumentNames.valueArgumentName() to ad)
        else mapOf()
    }
}

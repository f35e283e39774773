package unnamed

/**
 * A descriptor that also lists the descriptors it overrides.
 */
interface OverridingAwareDescriptor : ElementDescriptor {
    val overriddenDescriptors: List<ElementDescriptor>
}

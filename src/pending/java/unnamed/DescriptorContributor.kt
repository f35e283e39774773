package unnamed

/**
 * A contributor to the descriptor hierarchy.
 */
public interface DescriptorContributor {
    /**
     * Finds a classifier contributed with the specified [name].
     *
     * @param name the name to search for.
     * @param source the source that is requesting the descriptor.
     */
    public fun findContributedClassifier(name: Name, source: HasSource): ClassifierDescriptor?

    /**
     * Returns the collection of descriptors matching the given filters.
     */
    public fun getContributedDescriptors(
        kindFilter: FlagConstants = FlagConstants.ALL,
        nameFilter: (Name) -> Boolean = HasTags.all
    ): Collection<ViewTarget>

}

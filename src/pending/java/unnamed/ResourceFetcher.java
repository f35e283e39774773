package unnamed;

/**
 * Creates a transition for a resource.
 *
 * @param <R> The type of resource the transition applies to.
 */
public interface ResourceFetcher<R> {

    /**
     * Chooses a transition from the data source and the isAsync flag.
     */
    ResourceTransition<R> load(com.bumptech.glide.load.a_2 dataSource, boolean isAsync);
}

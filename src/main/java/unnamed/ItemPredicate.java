package unnamed;

/**
 * A test on one item, used with {@link CollectionUtils#filter}.
 */
public interface ItemPredicate<T> {
    boolean test(T item);
}

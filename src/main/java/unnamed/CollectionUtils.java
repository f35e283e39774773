package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class CollectionUtils {
    private CollectionUtils() { }

    /** The items that pass the predicate, in their order; the given collection is left as it is. */
    public static <T> List<T> filter(Collection<T> items, ItemPredicate<T> predicate) {
        List<T> kept = new ArrayList<>();
        for (T item : items) {
            if (predicate.test(item)) kept.add(item);
        }
        return kept;
    }
}

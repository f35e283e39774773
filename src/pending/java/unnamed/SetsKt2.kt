package unnamed

/**
 * Returns an empty set for no elements, a single-element set for one element, otherwise the set itself.
 */
internal fun <T> Set<T>.optimizeReadOnlySet(): Set<T> =
    when(size) {
        0 -> emptySet()
        // With exactly one element, the single element becomes a singleton set.
        1 -> this.iterator().next().singletonSet()
        else -> this
    }

/**
 * Returns an empty read-only set.
 */
public fun <T> emptySet(): Set<T> = EmptySet

/**
 * Returns a read-only set of the given elements, or an empty set if there are none.
 */
public fun <T> setOf(vararg elements: T): Set<T> = if (elements.size > 0) elements.toSet() else emptySet()

/**
 * Returns a new [LinkedHashSet] with all elements in the specified array.
 */
public fun <T> linkedSetOf(vararg elements: T): LinkedHashSet<T> {
    // The set is sized from the element count up front; duplicates collapse, and first-seen order
    // is kept.
    return elements.toCollection(LinkedHashSet<T>(elements.size.mapCapacity()));
}

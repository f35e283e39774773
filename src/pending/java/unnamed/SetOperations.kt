/*
 * Set operators that return new sets. The plus operators keep insertion order in a LinkedHashSet
 * sized up front through mapCapacity.
 */
package unnamed

operator fun <T> Set<T>.minus(elements: Iterable<T>): Set<T> {
    val other = elements.toSetOperationCollection(this)
    return if (other.isEmpty())
        this.toSet()
    else
        this.filterNot { it in other }.toMutableSet()
}

operator fun <T> Set<T>.plus(elements: Iterable<T>): Set<T> {
    // When the size of elements is known, the capacity hint is this set's size plus that count;
    // otherwise it is twice this set's size.
    val result = LinkedHashSet<T>(mapCapacity(elements.sizeOrNull()?.toInt()?.plus(size) ?: size * 2))
    result.addAll(this)
    result.addAll(elements)
    return result
}

operator fun <T> Set<T>.plus(element: T): Set<T> {
    val result = LinkedHashSet<T>(mapCapacity(size + 1))
    result.addAll(this)
    result.add(element)
    return result
}

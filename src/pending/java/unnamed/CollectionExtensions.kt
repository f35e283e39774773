/*
 * Bulk add and retain helpers for mutable collections that take arrays or iterables.
 */
package unnamed

fun <T> MutableCollection<in T>.addAllArray(elements: Array<out T>) = addAll(elements.asList())

fun <T> MutableCollection<in T>.retainAllElements(elements: Iterable<T>) =
    toCollectionForRetain(elements, this).let { asMutableCollection(this).retainAll(it) }

fun <T> MutableCollection<in T>.addAllIterable(elements: Iterable<T>): Boolean {
    return if (elements is Collection<T>)
        addAll(elements)
    else {
        // An iterable that is not a Collection is added one element at a time, and the result is
        // true if any single add changed the collection.
        var result = false
        for (item in elements)
            if (add(item))
                result = true
        result
    }
}

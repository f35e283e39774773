/*
 * Helpers for null-skipping adds, compacting an ArrayList, mapping elements to their positions,
 * and hash collections presized from an expected element count.
 */
package unnamed

inline fun <T> MutableCollection<T>.addIfNotNull(value: T?) {
    value?.let { add(it) }
}

/**
 * Pads the count by a third plus one, e.g. 6 gives 6 + 2 + 1 = 9; any count below 3 gives 3.
 */
private inline fun initialCapacity(capacity: Int): Int =
    if (capacity < 3) 3 else capacity + capacity / 3 + 1

fun <T> ArrayList<T>.compactList(): List<T> {
    return when (size) {
        0 -> listOf()
        1 -> listOf(first())
        else -> {
            trimToSize()
            this
        }
    }
}

fun <K> Iterable<K>.indexMap(): Map<K, Int> {
    val map = LinkedHashMap<K, Int>()
    var index = 0
    for (key in this) {
        // A repeated key keeps the index of its last occurrence.
        map[key] = index
        index++
    }
    return map
}

fun <K, V> newHashMapWithCapacity(capacity: Int) = HashMap<K, V>(initialCapacity(capacity))

fun <E> newHashSetWithCapacity(capacity: Int) = HashSet<E>(initialCapacity(capacity))

fun <E> newLinkedHashSetWithCapacity(capacity: Int): LinkedHashSet<E> =
    LinkedHashSet<E>(initialCapacity(capacity))

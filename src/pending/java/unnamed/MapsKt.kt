package unnamed

import java.util.NoSuchElementException

internal fun <K, V> Map<K, out V>.getOrImplicitDefault(key: K): V {
    // ValueLookupMap instances handle missing keys themselves through lookup.
    if (this is ValueLookupMap) {
        @Suppress("UNCHECKED_CAST")
        return (this as ValueLookupMap<K, V>).lookup(key)
    } else {
        val value = this.get(key)
        // A null value only counts as missing when the key itself is absent
        if (value == null && !this.containsKey(key)) {
            throw NoSuchElementException(
                    "Key $key is missing in the map."
            )
        }
        // A null stored under a present key is returned as it is.
        @Suppress("UNCHECKED_CAST")
        return value as V
    }
}

package unnamed

/**
 * A map with one additional function, [lookup].
 */
interface ValueLookupMap<K : Any, V> : MutableMap<K, V>, MutableMapLike {

    /**
     * Looks up the value for [key].
     */
    fun lookup(key: K): V
}

/*
 * Exposes a MapBuilder's entries as a mutable set view. Size, lookups, clear, single removal and
 * iteration go straight to the backing builder, so changes made through the view show in the map.
 * Adding entries is not supported.
 */
package unnamed

import kotlin.collections.builders.MapBuilder

class BuilderEntrySet<K, V>(private val backing: MapBuilder<K, V>) : AbstractMutableSet<MutableMap.MutableEntry<K, V>>() {
    override val size: Int
        get() = backing.size

    override fun clear() {
        backing.clear()
    }

    /**
     * addAll and add both throw UnsupportedOperationException every time, so this view can only
     * shrink the map.
     */
    override fun addAll(elements: Collection<MutableMap.MutableEntry<K, V>>): Boolean {
        throw UnsupportedOperationException()
    }

    override fun containsAll(elements: Collection<MutableMap.MutableEntry<K, V>>) = backing.containsAllEntries(elements)

    override fun contains(element: MutableMap.MutableEntry<K, V>) = backing.containsEntry(element)

    override fun remove(element: MutableMap.MutableEntry<K, V>) = backing.removeEntry(element)

    override fun isEmpty() = backing.isEmpty()

    override fun iterator(): MutableIterator<MutableMap.MutableEntry<K, V>> = backing.entriesIterator()

    override fun add(element: MutableMap.MutableEntry<K, V>) = throw UnsupportedOperationException()

    /**
     * Checks that the backing builder is still mutable before delegating to the inherited bulk
     * removal, which then works through this view's own iterator and remove.
     */
    override fun removeAll(elements: Collection<MutableMap.MutableEntry<K, V>>): Boolean {
        backing.checkIsMutable()
        return super.removeAll(elements)
    }

    override fun retainAll(elements: Collection<MutableMap.MutableEntry<K, V>>): Boolean {
        backing.checkIsMutable()
        return super.retainAll(elements)
    }
}

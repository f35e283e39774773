/*
 * Read-only view whose reads go straight to the given list, with each index first mapped through
 * ListIndices.
 */
package unnamed

private open class ReadOnlyList<out T>(delegate: List<T>) : AbstractList<T>() {

    override val size: Int
        get() = list.size

    private val list: List<T> = delegate

    override fun get(index: Int): T {
        return list[ListIndices.toDelegateIndex(this, index)]
    }
}

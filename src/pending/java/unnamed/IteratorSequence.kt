/*
 * Iterable of index-paired elements; every iterator() call asks the factory for a new underlying
 * iterator, so each traversal starts fresh.
 */
package unnamed

internal class IteratorSequence<out T>(iteratorFactory: () -> Iterator<T>): Iterable<IndexedValue<T>> {
    private val iteratorFactory: () -> Iterator<T>

    init {
        this.iteratorFactory = iteratorFactory
    }

    override fun iterator(): Iterator<IndexedValue<T>> {
        return IndexingIterator(iteratorFactory.invoke())
    }
}

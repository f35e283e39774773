/*
 * Defines a mutable slot that pairs an integer index with an optional heap.
 */
package unnamed

interface IndexedValueHolder {
    var index: Int

    var value: IndexedHeap<*>?
}

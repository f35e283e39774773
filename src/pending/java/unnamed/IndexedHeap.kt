/*
 * Keeps a binary min-heap in an array. Each element records its own slot in index and its owning
 * heap in value, so it can be removed without a search. swap keeps index in step as elements move.
 * remove and poll take the heap's lock, while add and removeAt take none themselves.
 */
package unnamed

import java.util.Arrays

/** A simple, indexable implementation of a heap */
open class IndexedHeap<T> where T : IndexedValueHolder, T : Comparable<T> {
    private var items: Array<T?>? = null
    @Volatile
    var size = 0
        private set
    val isEmpty: Boolean
        get() = size == 0
    @Suppress("UNCHECKED_CAST")
    private fun ensureCapacity(): Array<T?> {
        // Storage is created on first use with room for 4 and doubles when full: the fifth add
        // grows it to 8, the ninth to 16.
        var arr = items
        if (arr == null) {
            arr = arrayOfNulls<IndexedValueHolder>(4 /*default capacity*/) as Array<T?>
            items = arr
        } else if (size >= arr.size) {
            arr = Arrays.copyOf(arr, size * 2)
            items = arr
        }
        return arr
    }

    fun peek(): T? {
        val arr = items
        // Slot 0 holds the smallest element. It is null when the heap was never used or has been
        // emptied, because removeAt clears vacated slots.
        return if (arr == null) null else arr[0]
    }

    private fun swap(i: Int, j: Int) {
        val arr = items!!
        val tj = arr[j]!!
        val ti = arr[i]!!
        arr[i] = tj
        arr[j] = ti
        tj.index = i
        ti.index = j
    }

    private fun siftDown(i: Int) {
        var idx = i
        while (true) {
            val left = idx * 2 + 1
            if (left >= size) return
            val arr = items!!
            var swapIdx = left
            val right = left + 1
            if (right < size && arr[right]!! < arr[left]!!) {
                swapIdx = right
            }
            if (arr[idx]!! <= arr[swapIdx]!!) return
            swap(idx, swapIdx)
            idx = swapIdx
        }
    }

    private fun siftUp(i: Int) {
        var curr = i
        while (curr > 0) {
            val arr = items!!
            val parent = (curr - 1) / 2
            if (arr[parent]!! <= arr[curr]!!) break
            swap(curr, parent)
            curr = parent
        }
    }

    fun add(t: T) {
        if (assertionsEnabled && t.value != null) throw AssertionError()
        t.value = this
        val arr = ensureCapacity()
        val idx = size++
        t.index = idx
        arr[idx] = t
        siftUp(idx)
    }

    fun removeAt(i: Int): T {
        if (assertionsEnabled && size <= 0) throw AssertionError()
        val arr = items!!
        size--
        if (i < size) {
            swap(i, size)
            val parent = (i - 1) / 2
            if (i > 0 && arr[i]!! < arr[parent]!!) {
                swap(i, parent)
                siftUp(parent)
            } else {
                siftDown(i)
            }
        }
        val removed = arr[size]!!
        if (assertionsEnabled && removed.value !== this) throw AssertionError()
        // Resetting value and index marks the element as outside any heap, so a later remove of it
        // returns false.
        removed.value = null
        removed.index = -1
        arr[size] = null
        return removed
    }

    @Synchronized
    fun peekLocked(): T? {
        return peek()
    }

    fun remove(t: T): Boolean {
        synchronized(this) {
            if (t.value == null) return false
            val idx = t.index
            if (assertionsEnabled && idx < 0) throw AssertionError()
            removeAt(idx)
        }
        return true
    }

    fun poll(): T? {
        synchronized(this) { return if (size > 0) removeAt(0) else null }
    }
}

/*
 * A growable circular queue whose capacity is always a power of two, starting at 16, so indices
 * wrap by masking with size minus one. A null return from removeFirst means the queue is empty.
 */
package unnamed

internal open class ArrayQueue<T : Any> {
    private var elements = arrayOfNulls<Any>(16)
    private var head = 0
    private var tail = 0

    fun addLast(o: T) {
        val a = elements
        a[tail] = o
        // Filling the last free slot makes tail equal head, which would look empty, so the array
        // grows at once.
        tail = tail + 1 and (a.size - 1)
        if (tail == head) {
            grow()
        }
    }

    fun isEmpty() = head == tail

    fun removeFirst(): T? {
        if (head == tail) {
            return null
        }

        val a = elements
        val o = a[head]
        a[head] = null
        head = head + 1 and (a.size - 1)
        return o as T
    }

    private fun grow() {
        val a = elements
        val as2 = arrayOfNulls<Any>(a.size shl 1)
        // Unrolls the ring in order: the head to end segment first, then 0 to head, leaving head 0
        // and tail at the old size.
        a.copyInto(as2, 0, head, a.size)
        a.copyInto(as2, a.size - head, 0, head)
        elements = as2
        head = 0
        tail = a.size
    }
}

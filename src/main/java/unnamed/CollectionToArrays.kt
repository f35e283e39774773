/*
 * Copies a collection into an array even if its size changes during iteration. The array starts at
 * the reported size, grows by about half when more elements arrive, and is trimmed when fewer
 * arrive. The second function follows the Collection.toArray(T[]) contract and reuses the caller's
 * buffer when it is large enough.
 */
package unnamed

private val EMPTY_ARRAY: Array<Any?> = arrayOfNulls(0)

internal fun toArray(collection: Collection<*>): Array<Any?> {
    val size = collection.size
    // Every empty collection gets the same shared zero-length array, so nothing is allocated.
    if (size == 0) return EMPTY_ARRAY
    val it = collection.iterator()
    // The reported size may already be stale; if the iterator yields nothing, the result is still
    // the shared empty array.
    if (!it.hasNext()) return EMPTY_ARRAY

    var result = arrayOfNulls<Any?>(size)
    var i = 0
    while (true) {
        result[i++] = it.next()
        if (i >= result.size) {
            if (!it.hasNext()) return result
            // Growth is about 1.5x: i = 10 gives 31 ushr 1 = 15. Using ushr keeps the result
            // non-negative even when i * 3 + 1 overflows, and the check below handles any result
            // that is not above i.
            var newSize = (i * 3 + 1) ushr 1
            if (newSize <= i) {
                // The array is already at the cap and cannot grow, so an OutOfMemoryError is
                // thrown.
                if (i >= Int.MAX_VALUE - 2) {
                    throw OutOfMemoryError()
                }
                newSize = Int.MAX_VALUE - 2
            }
            result = result.copyOf(newSize)
        } else {
            // The collection held fewer elements than reported, so the array is trimmed to i; for
            // example, a reported size of 5 with 3 elements returns length 3.
            if (!it.hasNext()) return result.copyOf(i)
        }
    }
}

/**
 * Returns the buffer itself when everything fits, with null written just past the last element;
 * otherwise returns a new array.
 */
internal fun toArrayWithBuffer(collection: Collection<*>, buffer: Array<Any?>?): Array<Any?> {
    // A null array has to fail with NullPointerException
    if (buffer == null) throw NullPointerException()
    val size = collection.size
    if (size == 0) {
        // An empty result still returns the caller's buffer, with its first slot set to null.
        if (buffer.isNotEmpty()) buffer[0] = null
        return buffer
    }
    val it = collection.iterator()
    if (!it.hasNext()) {
        if (buffer.isNotEmpty()) buffer[0] = null
        return buffer
    }
    // The new array keeps the buffer's runtime component type, so a String[] buffer yields a
    // String[] result.
    var result = if (size <= buffer.size)
        buffer
    else java.lang.reflect.Array.newInstance(buffer.javaClass.componentType, size) as Array<Any?>

    var i = 0
    while (true) {
        result[i++] = it.next()
        if (i >= result.size) {
            if (!it.hasNext()) return result
            var newSize = (i * 3 + 1) ushr 1
            if (newSize <= i) {
                if (i >= Int.MAX_VALUE - 2) {
                    throw OutOfMemoryError()
                }
                newSize = Int.MAX_VALUE - 2
            }
            result = result.copyOf(newSize)
        } else {
            if (!it.hasNext()) {
                // Only the caller's buffer keeps its length and gets a null end marker; an array
                // allocated here is trimmed to i instead.
                if (result === buffer) {
                    buffer[i] = null
                    return buffer
                }
                return result.copyOf(i)
            }
        }
    }
}

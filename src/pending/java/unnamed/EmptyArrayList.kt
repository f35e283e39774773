/*
 * Computes array growth for a mutable list: grow by half, at least to the requested size, capped
 * near Int.MAX_VALUE.
 */
package unnamed

class EmptyArrayList<E> : MutableListBase<E>() {

    companion object {
        private val EMPTY_ARRAY = arrayOfNulls<Any>(0)

        fun newCapacity(oldCapacity: Int, minCapacity: Int): Int {
            var newCapacity = oldCapacity + (oldCapacity shr 1)
            // For example, old 10 and min 11 give 15, while old 10 and min 20 give 20.
            if (newCapacity - minCapacity < 0) newCapacity = minCapacity
            // Above the cap the result is MAX_ARRAY_SIZE, or Int.MAX_VALUE only when the request
            // itself exceeds the cap.
            if (newCapacity - MAX_ARRAY_SIZE > 0) newCapacity = if (minCapacity > MAX_ARRAY_SIZE) Int.MAX_VALUE else MAX_ARRAY_SIZE
            return newCapacity
        }

        private const val MAX_ARRAY_SIZE = Int.MAX_VALUE - 8
    }

}

package unnamed

/**
 * Same as binarySearch, but searches between [fromIndex] (inclusive) and [toIndex] (exclusive).
 */
internal fun IntArray.binarySearch(element: Int, fromIndex: Int, toIndex: Int): Int {
    var low = fromIndex
    var high = toIndex - 1

    while (low <= high) {
        val mid = (low + high).ushr(1) // safe from overflows
        val midVal = get(mid)

        when {
            midVal < element -> low = mid + 1
            midVal > element -> high = mid - 1
            else -> return mid // key found
        }
    }
    // A miss is always negative and encodes the insertion point as -(point + 1). For example,
    // searching 5 in [2, 4, 8] returns -3.
    return -(low + 1)  // key not found
}

/**
 * Binary searches the segment offsets for [index] + 1 and returns the found position,
 * or the insertion point when there is no exact match.
 */
internal fun findSegmentIndex(segment: Segment, index: Int): Int {
    val offsets = segment.offsets
    // Searches for index + 1 within the first segments.size offsets only. For example, with
    // offsets [3, 7] and index 3, it looks for 4 and gets 1.
    val insertionPoint = offsets.binarySearch(index + 1, 0, segment.segments.size)
    // inv() turns -(p + 1) back into p.
    return if (insertionPoint < 0) insertionPoint.inv() else insertionPoint
}

/*
 * Holds one shared zero-length continuation array for reuse wherever an empty array is needed.
 */
package unnamed

import kotlin.coroutines.Continuation

internal object ContinuationUtils {
    @JvmField
    val EMPTY_CONTINUATION_ARRAY: Array<Continuation<*>?> = arrayOfNulls<Continuation<*>>(0)
}

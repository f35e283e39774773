/*
 * Exposes the Kotlin coroutine suspension marker to Java callers through a static getter.
 */
package unnamed

import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

open class CoroutineUtils: CoroutineBase() {
    companion object {
        @JvmStatic
        fun getSuspendedMarker(): Any {
            return COROUTINE_SUSPENDED
        }
    }
}

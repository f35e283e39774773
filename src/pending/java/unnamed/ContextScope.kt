/*
 * Holds the given coroutine context and labels it as a CoroutineScope in toString.
 */
package unnamed

import kotlin.coroutines.CoroutineContext

class ContextScope(override val coroutineContext: CoroutineContext) : ContextHolder {
    override fun toString(): String = "CoroutineScope(coroutineContext=$coroutineContext)"
}

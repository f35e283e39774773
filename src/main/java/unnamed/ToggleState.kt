/*
 * Coroutine context element carrying a mutable selected flag, found under its companion Key.
 */
package unnamed

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

class ToggleState : AbstractCoroutineContextElement(Key) {
    companion object Key : CoroutineContext.Key<ToggleState>

    @JvmField
    var selected: Boolean = false
}

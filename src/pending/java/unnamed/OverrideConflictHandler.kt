/*
 * Turns both override callbacks into reportConflict calls, passing arguments in the order
 * received; subclasses decide how to report.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.descriptors.b_2

abstract class OverrideConflictHandler : DefaultOverrideHandler() {
    override fun handleFirstOverride(first: b_2, second: b_2) {
        reportConflict(first, second)
    }

    override fun handleSuperOverride(fromSuper: b_2, fromCurrent: b_2) {
        reportConflict(fromSuper, fromCurrent)
    }

    protected abstract fun reportConflict(curr: b_2, prev: b_2)
}

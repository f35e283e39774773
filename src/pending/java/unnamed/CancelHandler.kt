package unnamed

import kotlinx.coroutines.internal.b_2

/**
 * Subclasses implement onCancel, and instances can be called as (Throwable?) -> Unit.
 */
internal abstract class CancelHandler : b_2(), (Throwable?) -> Unit {
    abstract fun onCancel(cause: Throwable?)
}

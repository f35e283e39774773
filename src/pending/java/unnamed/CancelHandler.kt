package unnamed

import kotlinx.coroutines.internal.b_2

/**
 * Subclasses implement invoke, so instances can be called as (Throwable?) -> Unit.
 */
internal abstract class CancelHandler : b_2(), (Throwable?) -> Unit {
    abstract override fun invoke(cause: Throwable?)
}

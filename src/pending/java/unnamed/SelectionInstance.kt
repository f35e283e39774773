/*
 * Declares the contract for one contravariant select-style operation: atomic selection attempts,
 * selected and cancelled state, the result continuation, exceptional completion and disposal of a
 * cancellation handle.
 */
package unnamed

import kotlinx.coroutines.internal.LockFreeLinkedListNode

interface SelectionInstance<in R> {
    fun performAtomicTrySelect(desc: AtomicDescriptor?): Any?

    fun performAtomicIfNotSelected(block: LockFreeLinkedListNode.PrepareOp?): Any?

    val isSelected: Boolean

    val isCancelled: Boolean

    val resultContinuation: ResultContinuation<R>?

    /**
     * Completes this instance with the given [exception].
     */
    fun completeExceptionally(exception: Throwable)

    fun disposeOnCancellation(handle: CancellationHandle?)
}

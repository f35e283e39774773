/*
 * Queue node holding one element together with the suspended sender's continuation. A receiver
 * takes the element with takeNext and then resumes the sender in two steps, addNode followed by
 * shutdown.
 */
package unnamed

import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.internal.LockFreeLinkedListNode.PrepareOp
import kotlin.coroutines.resumeWithException

open class SendElement<E>(
    private val element: E,
    @JvmField val continuation: CancellableContinuation<Unit>
) : TaskQueue() {
    override fun takeNext(): E = element
    override fun addNode(otherOp: PrepareOp?): Symbol? {
        // A null token from tryResume means the continuation could not be resumed, and addNode
        // passes that failure on as null.
        val token = continuation.tryResume(Unit, otherOp?.desc)
        if (token == null) return null
        if (UnconfinedGuard.isEnabled() && token !== CoroutineTokens.resumeToken) throw AssertionError()
        // Runs only after a successful tryResume, finishing the other operation's preparation.
        otherOp?.finishPrepare()
        return CoroutineTokens.resumeToken
    }

    override fun shutdown() {
        continuation.completeResume(CoroutineTokens.resumeToken)
    }

    override fun enqueue(closed: Closed<*>) {
        // A closed channel resumes the waiting sender with the closed node's sendException.
        continuation.resumeWithException(closed.sendException)
    }

    override fun toString(): String = "${getSimpleClassName(this)}@${identityHash(this)}($element)"
}

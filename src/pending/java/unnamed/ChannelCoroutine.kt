/*
 * Runs a coroutine that delegates all channel operations to a wrapped channel. Cancelling the
 * coroutine cancels that channel first, then the coroutine itself, with the same exception.
 */
package unnamed

import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.JobCancellationException

open class ChannelCoroutine<E>(
    context: CoroutineContext,
    protected val channel: Channel<E>,
    initParent: Boolean,
    active: Boolean
) : AbstractCoroutine<Unit>(context, initParent, active), Channel<E> by channel {

    /**
     * Returns early if already cancelled; a null cause becomes a JobCancellationException naming
     * this coroutine.
     */
    final override fun cancel(cause: CancellationException?) {
        if (isCancelledState()) return
        handleCancel(cause ?: JobCancellationException(cancellationMessage(this), null, this))
    }

    override fun handleCancel(cause: Throwable) {
        val exception = cause.toCancellationException()
        channel.cancel(exception)
        cancelInternal(exception)
    }
}

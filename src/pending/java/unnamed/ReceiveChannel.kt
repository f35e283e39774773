/*
 * Contract for receiving elements by suspending or polling, cancelling, or observing state.
 */
package unnamed

import java.util.concurrent.CancellationException

interface ReceiveChannel<out E> {
    val stateFlow: RequestRunner2<ReceiveResult<E>>

    suspend fun receive() : ReceiveResult<E>

    public fun cancel(cause: CancellationException?)

    fun poll(): Any?
}

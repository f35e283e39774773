/*
 * Coroutine that owns a channel and closes it when it finishes: with the cause on error, and
 * normally on cancel.
 */
package unnamed

open class ChannelPresenter<E>(context: CoroutineContext, channel: Channel<E>) :
    ChannelCoroutine<E>(context, channel, true, active = true), MutableSendChannel<E> {

    override fun onError(cause: Throwable, handled: Boolean) {
        // The exception goes to the context's handler only when closing fails and the error was
        // not handled elsewhere.
        if (!channel.close(cause) && !handled) handleCoroutineException(context, cause)
    }

    override fun onCancel(unit: Unit) {
        channel.close()
    }

    public override val isClosed: Boolean get() = super.isClosed
}

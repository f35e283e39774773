/*
 * Abstract channel base whose bufferedElements getter returns OFFER_SUCCESS and whose dispatcher
 * yields null unless a subclass overrides it.
 */
package unnamed

abstract class BaseChannel<E> : kotlinx.coroutines.internal.b_2(), ReceiveOrClosed<E> {
    override val bufferedElements: Symbol
        get() = ChannelSymbols.OFFER_SUCCESS

    open fun dispatcher(element: E): Function1<Throwable, Unit>? = null

    abstract fun onClosedReceive(closed: ClosedChannel<*>)
}

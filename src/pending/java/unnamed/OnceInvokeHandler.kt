/*
 * Wraps a handler so that it runs at most once, however many calls or threads invoke it with a
 * cause.
 */
package unnamed

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater

private class OnceInvokeHandler(private val handler: Throwable.() -> Unit) :
    AbstractBase() {

    @Volatile
    private var _invoked = 0

    override fun invoke(cause: Throwable) {
        // The first caller to flip _invoked from 0 to 1 runs the handler; every other call returns
        // without running it.
        if (invoked.compareAndSet(this, 0, 1)) {
            handler.invoke(cause)
        }
    }

    companion object {
        private val invoked = AtomicIntegerFieldUpdater.newUpdater(
            OnceInvokeHandler::class.java,
            "_invoked"
        )
    }

}

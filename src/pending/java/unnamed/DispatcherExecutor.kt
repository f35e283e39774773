/*
 * Passes each Runnable to delegate's dispatch with Dispatchers.Default.
 */
package unnamed

import java.util.concurrent.Executor

private class DispatcherExecutor : Executor {
    /**
     * Must be set before execute or toString is called, or Kotlin throws
     * UninitializedPropertyAccessException.
     */
    lateinit var delegate: CoroutineContext

    override fun execute(command: Runnable) {
        delegate.dispatch(Dispatchers.Default, command)
    }

    override fun toString(): String = delegate.toString()
}

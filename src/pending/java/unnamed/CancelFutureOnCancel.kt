/*
 * Cancels the wrapped Future without interrupting its thread when this handler runs.
 */
package unnamed

import java.util.concurrent.Future

private class CancelFutureOnCancel(private val future: Future<*>) : CancelHandler() {
    override fun invoke(cause: Throwable?) { future.cancel(false) }
    override fun toString() = "CancelFutureOnCancel[$future]"
}

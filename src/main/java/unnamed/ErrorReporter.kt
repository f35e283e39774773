/*
 * Sends any error other than a cancellation to RxJava's global error hook, and falls back to the
 * coroutine exception handler if that hook throws.
 */
package unnamed

import io.reactivex.plugins.RxJavaPlugins
import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.handleCoroutineException

@OptIn(InternalCoroutinesApi::class)
fun reportError(exception: Throwable, context: CoroutineContext) {
    // Cancellation is normal control flow, so it is not reported.
    if (exception is CancellationException) return
    try {
        RxJavaPlugins.onError(exception)
    } catch (thr: Throwable) {
        exception.addSuppressed(thr)
        handleCoroutineException(context, exception)
    }
}

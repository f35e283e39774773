package unnamed

import java.io.IOException

/**
 * Tells failures of the connection (no network, timeouts, refused connections) from the server's
 * own errors.
 */
object NetworkUtils {
    fun isNetworkError(throwable: Throwable?): Boolean = throwable is IOException
}

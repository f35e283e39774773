package unnamed

import java.io.IOException

/**
 * True for a failure to reach the server (no connection, timeout), as against an answer it gave.
 */
fun Throwable.isNetworkConnectionError(): Boolean = this is IOException

/*
 * Error consumer that prints the stack trace, used when caching a request fails.
 */
package io.belrirel.sdk.cache

import io.reactivex.functions.Consumer

internal object PrintStackTraceConsumer : Consumer<Throwable> {
    override fun accept(throwable: Throwable) = throwable.printStackTrace()
}

/*
 * Error consumer that swallows the throwable without logging, used for request deletion.
 */
package io.belrirel.sdk.cache

import io.reactivex.functions.Consumer

internal object NoOpErrorConsumer : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {}
}

/*
 * Turns any error into an empty list for the listener, discarding the throwable without logging
 * it.
 */
package io.belrirel.sdk.cache

import io.reactivex.functions.Consumer
import io.belrirel.sdk.cache.models.api.ApiCache

internal class EmptyListErrorConsumer(private val listener: (List<ApiCache>) -> Unit) :
    Consumer<Throwable> {
    override fun accept(throwable: Throwable) = listener(listOf())
}

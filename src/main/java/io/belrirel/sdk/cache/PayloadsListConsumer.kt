/*
 * Forwards the list of cached garage payloads to the listener unchanged. Errors go to
 * EmptyPayloadsErrorConsumer instead.
 */
package io.belrirel.sdk.cache

import io.reactivex.functions.Consumer
import io.belrirel.sdk.cache.models.GaragePayload

internal class PayloadsListConsumer(private val listener: (List<GaragePayload>) -> Unit) :
    Consumer<List<GaragePayload>> {
    override fun accept(payloads: List<GaragePayload>) = listener.invoke(payloads)
}

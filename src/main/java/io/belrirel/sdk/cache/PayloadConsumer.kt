/*
 * Forwards a found payload to a listener that also accepts null, so that listener can serve
 * NullPayloadErrorConsumer too.
 */
package io.belrirel.sdk.cache

import io.reactivex.functions.Consumer
import io.belrirel.sdk.cache.models.GaragePayload

internal class PayloadConsumer(private val listener: (GaragePayload?) -> Unit) :
    Consumer<GaragePayload> {
    override fun accept(payload: GaragePayload) = listener.invoke(payload)
}

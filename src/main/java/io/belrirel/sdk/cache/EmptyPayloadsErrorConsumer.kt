/*
 * Turns a payload-list query error into an empty list for the listener, then logs the throwable
 * under the DBError tag.
 */
package io.belrirel.sdk.cache

import android.util.Log
import io.reactivex.functions.Consumer
import io.belrirel.sdk.cache.models.GaragePayload

internal class EmptyPayloadsErrorConsumer(private val listener: (List<GaragePayload>) -> Unit) :
    Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        listener(listOf())
        Log.d("DBError", throwable.toString())
    }
}

/*
 * Maps a single-payload lookup error to null for the listener, then logs the throwable under
 * DBError.
 */
package io.belrirel.sdk.cache

import android.util.Log
import io.reactivex.functions.Consumer
import io.belrirel.sdk.cache.models.GaragePayload

internal class NullPayloadErrorConsumer(private val listener: (GaragePayload?) -> Unit) :
    Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        listener(null)
        Log.d("DBError", throwable.toString())
    }
}

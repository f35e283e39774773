/*
 * Forwards any error from the pairing chain to the progress emitter, so pair() subscribers get it
 * as onError.
 */
package io.belrirel.sdk.sessions

import io.reactivex.ObservableEmitter
import io.reactivex.functions.Consumer

internal class PairErrorConsumer(private val progress: ObservableEmitter<GatewayConnection.ConnectionState>) : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        progress.onError(e)
    }
}

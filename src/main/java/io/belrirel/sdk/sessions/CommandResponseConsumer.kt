/*
 * Final step of a pairing run: turns the processed command response into the last two progress
 * states, then completes the progress stream.
 */
package io.belrirel.sdk.sessions

import io.reactivex.ObservableEmitter
import io.reactivex.functions.Consumer

internal class CommandResponseConsumer(private val progress: ObservableEmitter<GatewayConnection.ConnectionState>) : Consumer<ByteArray> {
    override fun accept(t: ByteArray?) {
        progress.onNext(
            GatewayConnection.ConnectionState(
                GatewayConnection.State.PROCESSED_COMMAND_RESPONSE
            )
        )
        progress.onNext(
            GatewayConnection.ConnectionState(
                GatewayConnection.State.SUCCEEDED,
                t
            )
        )
        // Completing here is what ends the stream returned by pair(), since the message subject
        // feeding the chain never completes.
        progress.onComplete()
    }
}

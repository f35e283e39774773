/*
 * Runs once processServerHello has returned Unit: reports PROCESSED_SERVER_HELLO and hands back
 * the connection, so the pair() chain goes on to send the command on it.
 */
package io.belrirel.sdk.sessions

import io.reactivex.ObservableEmitter
import io.reactivex.functions.Function
import com.polidea.rxandroidble2.RxBleConnection as BleConnection

internal class ProcessedHelloMapper(
    private val progress: ObservableEmitter<GatewayConnection.ConnectionState>,
    private val connection: BleConnection) : Function<Unit, BleConnection> {
    override fun apply(t: Unit): BleConnection {
        return markProcessed(t)
    }

    private fun markProcessed(it: Unit): BleConnection {
        progress.onNext(
            GatewayConnection.ConnectionState(
                GatewayConnection.State.PROCESSED_SERVER_HELLO
            )
        )
        return connection
    }

}

/*
 * Maps whatever byte array arrives to the connection it was built with, so a write chain can carry
 * on with that connection.
 */
package io.belrirel.sdk.sessions

import io.reactivex.functions.Function
import com.polidea.rxandroidble2.RxBleConnection as BleConnection

internal class ConnectionMapper(private val connection: BleConnection) : Function<ByteArray, BleConnection> {
    override fun apply(t: ByteArray): BleConnection {
        return returnConnection(t)
    }

    private fun returnConnection(it: ByteArray): BleConnection {
        return connection
    }
}

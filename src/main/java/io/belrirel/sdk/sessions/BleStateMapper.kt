/*
 * Turns a gateway connection state into the client's bytes, logging each state.
 */
package io.belrirel.sdk.sessions

import android.util.Log
import io.reactivex.functions.Function

/**
 * [Function] to map the connection state to a client response.
 */
object BleStateMapper : Function<GatewayConnection.ConnectionState, ByteArray> {

    override fun apply(state: GatewayConnection.ConnectionState): ByteArray {
        return mapState(state)
    }

    private fun mapState(state: GatewayConnection.ConnectionState): ByteArray {
        Log.d("BleConnectionState", state.state.toString())
        // Only SUCCEEDED yields the payload; other states, or a null payload, give an empty array
        // that a non-empty filter can drop.
        return if (state.state == GatewayConnection.State.SUCCEEDED) {
            state.payload ?: ByteArray(0)
        } else {
            ByteArray(0)
        }
    }
}

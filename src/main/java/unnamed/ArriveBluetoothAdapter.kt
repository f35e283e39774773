/*
 * Tracks whether the device's Bluetooth adapter is turned on and can switch it on. The enabled
 * state is read from the adapter and counts as off when there is no adapter. The flow sends that
 * state once at start, then sends it again only when a state-change broadcast finds it different
 * from the last value sent. collectEnabledState feeds the flow into a callback.
 */
package unnamed

import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

@SuppressLint("MissingPermission") class ArriveBluetoothAdapter(
    private val context: Context,
    private val bluetoothAdapter: BluetoothAdapter?
) {

    fun enable() {
        // enable is requested only while the adapter reports off, so repeat calls do nothing once
        // it is on.
        if (!isBluetoothEnabled()) bluetoothAdapter?.enable()
    }

    suspend fun collectEnabledState(block: suspend (Boolean) -> Unit) {
        // Returns right after launching. The collection runs as a child of the caller's job and is
        // cancelled with it.
        isBluetoothEnabledFlow().onEach(block).launchIn(CoroutineScope(currentCoroutineContext()))
    }

    fun isBluetoothEnabledFlow() : Flow<Boolean> {
        val filter = IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED)
        // Captured when the flow is built, not when it is collected, so every collector of the
        // same Flow shares and updates this one value.
        var lastState = isBluetoothEnabled()
        return callbackFlow {
            val receiver = object : BroadcastReceiver() {
                override fun onReceive(context: Context, intent: Intent) {
                    val action = intent.action
                    // Compares the live adapter state with the last value sent, so broadcasts that
                    // leave isEnabled unchanged send nothing.
                    val stateChanged = lastState != isBluetoothEnabled()
                    when (action) {
                        BluetoothAdapter.ACTION_STATE_CHANGED -> {
                            if(stateChanged) {
                                lastState = isBluetoothEnabled()
                                trySend(lastState)
                            }
                        }
                    }
                }
            }
            // The current state is sent before the receiver is registered, so collectors get a
            // value even if no broadcast ever arrives.
            trySend(lastState) // send current state
            context.registerReceiver(receiver, filter)
            awaitClose { context.unregisterReceiver(receiver) }
        }
    }

    fun isBluetoothEnabled() = bluetoothAdapter?.isEnabled ?: false
}

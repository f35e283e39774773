/*
 * Turns the system broadcast for location provider changes into a Flow of whether location is
 * enabled. The flow emits the current state first, then emits again only when that state actually
 * flips. A receiver is registered when collection starts and unregistered when the collector
 * closes.
 */
package unnamed

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.location.LocationManager
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.callbackFlow

class LocationServiceStateUseCase(
    private val context: Context,
    private val locationManager: LocationManager
) : FlowCollectorBase<Boolean>() {

    override fun createFlow(): Flow<Boolean> {
        val filter = IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION)
        // Read once when createFlow is called, not when collection starts, and every collection of
        // the returned flow shares and updates this one variable.
        var state = LocationStateHelper.isEnabled(locationManager)

        return callbackFlow {
            val receiver = object : BroadcastReceiver() {
                override fun onReceive(context: Context, intent: Intent) {
                    // Comparing against the stored state drops repeated broadcasts that leave the
                    // enabled state unchanged, so collectors never see duplicate values.
                    val stateHasChanged = state != LocationStateHelper.isEnabled(locationManager)

                    if (intent.action == LocationManager.PROVIDERS_CHANGED_ACTION && stateHasChanged) {
                        state = LocationStateHelper.isEnabled(locationManager)
                        trySend(state)
                    }
                }
            }

            // First value to the stream
            trySend(state)

            context.registerReceiver(receiver, filter)

            // Suspends the producer until the collector cancels, so the receiver stays registered
            // exactly as long as the flow is collected.
            awaitClose {
                context.unregisterReceiver(receiver)
            }
        }
    }
}

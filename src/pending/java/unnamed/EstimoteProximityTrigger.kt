/*
 * Starts a Bluetooth background scan whose results are delivered through the given PendingIntent,
 * and returns an EstimoteHandler wrapping the scan's Stoppable2 so the caller can stop it.
 */
package unnamed

import android.app.PendingIntent
import android.content.Context
import com.estimote.proximity_sdk.api.ProximityTrigger

class EstimoteProximityTrigger(
    applicationContext: Context,
    private val pendingIntent: PendingIntent
) : ProximityTrigger {

    private val context = applicationContext

    override fun start(): ProximityTrigger.Handler {
        // Each start builds a new BluetoothPacketHub from the stored context and starts a separate
        // scan, and the returned handler stops only that scan.
        return createHandler(
            BluetoothPacketHub(context)
                .bluetoothBackgroundTrigger
                .scanLauncher()
                .addPacket()
                .withPendingIntent(pendingIntent)
                .withDefaults()
                .start()
        )
    }

    private fun createHandler(stoppable: Stoppable2): ProximityTrigger.Handler {
        return unnamed.EstimoteHandler(stoppable)
    }

}

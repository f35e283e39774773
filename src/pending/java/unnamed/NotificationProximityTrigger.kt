/*
 * Starts the background Bluetooth trigger from BluetoothPacketHub, configured with a broadcast
 * PendingIntent. That intent carries the notification, its id and tag for
 * TriggerBroadcastReceiver. start returns a handler whose stop stops that trigger.
 */
package unnamed

import android.annotation.TargetApi
import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.os.Build
import com.estimote.proximity_sdk.api.ProximityTrigger
import com.estimote.proximity_sdk.api.TriggerBroadcastReceiver

/**
 * A Beacon Monitoring implementation with an Android [Notification] being shown on detection.
 */
@TargetApi(Build.VERSION_CODES.N_MR1)
public class NotificationProximityTrigger(
    private val context: Context,
    private val notification: Notification,
    private val notificationId: Int,
    private val notificationTag: String,
    private val pendingIntentFlags: Int
) : ProximityTrigger {

    /**
     * With a fixed request code, instances whose intents are equal resolve to the same
     * PendingIntent. pendingIntentFlags then decides whether the extras are replaced.
     */
    private val requestCode = 6473893

    private fun createPendingIntent(): PendingIntent = PendingIntent.getBroadcast(
        context,
        requestCode,
        TriggerBroadcastReceiver.createIntent(context, notification, notificationId, notificationTag),
        pendingIntentFlags
    )

    private fun Stoppable.wrapHandler(): ProximityTrigger.Handler = StopHandler(this)

    /**
     * The builder is configured and started first, and only the started result is wrapped into a
     * stop handler.
     */
    override fun start(): ProximityTrigger.Handler =
        BluetoothPacketHub(context)
            .bluetoothBackgroundTrigger
            .builder()
            .recordInterestingPackets()
            .withPendingIntent(createPendingIntent())
            .withDefaults()
            .start()
            .wrapHandler()

    /**
     * Adapts a Stoppable to ProximityTrigger.Handler, so stop is passed straight through to it.
     */
    class StopHandler(private val handler: Stoppable) :
        ProximityTrigger.Handler {
        public override fun stop() {
            handler.stop()
        }
    }
}

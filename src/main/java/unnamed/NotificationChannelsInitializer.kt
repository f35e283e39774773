/*
 * At application start-up, registers two high-importance notification channels on Android O and
 * later: one for parking and payment updates and one for location assistance. Both are built by
 * the same helper, so they share vibration, public lock-screen visibility and the default
 * notification sound with notification usage. On older versions nothing is created.
 */
package unnamed

import android.app.Application
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.media.AudioAttributes
import android.os.Build
import android.provider.Settings
import com.lorvivik.R

class NotificationChannelsInitializer: AppInitializer {
    private fun createChannel(id: String, name: String): NotificationChannel {
        return NotificationChannel(id, name, NotificationManager.IMPORTANCE_HIGH).apply {
            this.enableVibration(true)
            this.lockscreenVisibility = Notification.VISIBILITY_PUBLIC
            val audioAttributes = AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                    .build()
            this.setSound(Settings.System.DEFAULT_NOTIFICATION_URI, audioAttributes)
        }
    }

    override fun initialize(application: Application) {
        // NotificationChannel exists only from API 26, so createChannel must not be reached
        // outside this check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationManager = application.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            val notificationName = application.getString(R.string.title_parkingAndPaymentUpdates)
            // Notifications are posted to this id. Registering an id that already exists does not
            // create a duplicate, so initialize can run again.
            val notificationChannel = createChannel("parking_and_payment_updates_channel", notificationName)
            val locationAssistanceChannelName = application.getString(R.string.title_locationAssistance)
            val locationAssistanceChannel = createChannel("location_assistance", locationAssistanceChannelName)
            notificationManager.createNotificationChannel(notificationChannel)
            notificationManager.createNotificationChannel(locationAssistanceChannel)
        }
    }
}

package unnamed

import android.content.Context
import android.content.Intent
import android.net.Uri

/**
 * Stand-in for the push-messaging SDK's routing of an opened notification (that service is not
 * rebuilt here): the notification's link (extra "uri") opens in this app, and a notification without
 * one opens the app's launcher.
 */
object BrazeNotifications {
    fun handleNotificationOpened(context: Context, intent: Intent) {
        val uri = intent.getStringExtra("uri")
        val open = if (uri.isNullOrBlank()) {
            context.packageManager.getLaunchIntentForPackage(context.packageName) ?: return
        } else {
            Intent(Intent.ACTION_VIEW, Uri.parse(uri)).setPackage(context.packageName)
        }
        context.startActivity(open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}

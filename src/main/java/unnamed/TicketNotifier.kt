/*
 * Shows a high-priority notification for one ticket; tapping it opens MainActivity through a deep
 * link that carries the ticket id. showTicketNotification builds the intent and link, wraps them
 * in a PendingIntent, builds the notification, then posts it under TAG with the ticket id.
 */
package unnamed

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import androidx.core.app.NotificationCompat
import com.eldezo.driverApp.main.MainActivity
import com.lorvivik.R

private const val NOTIFICATION_ID = 10
private const val TAG = "ticket_notification"

private fun buildNotification(
    context: Context,
    channelId: String,
    pendingIntent: PendingIntent,
    title: String,
    message: String
): Notification =
    NotificationCompat.Builder(context, channelId).apply {
        setContentIntent(pendingIntent)
        setSmallIcon(R.drawable.ic_app_notification)
        setContentTitle(title)
        setContentText(message)
        color = context.resources.getInteger(R.integer.com_appboy_default_notification_accent_color)
        setAutoCancel(true)
        setDefaults(Notification.DEFAULT_ALL)
        priority = NotificationCompat.PRIORITY_HIGH

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            setCategory(NotificationCompat.CATEGORY_STATUS)
        }
    }.build()

private fun buildDeepLink(context: Context, authority: String, id: String): Uri =
    Uri.Builder().apply {
        scheme(context.getString(R.string.deeplink_scheme))
        authority(authority)
        appendQueryParameter("id", id)
    }.build()

fun showTicketNotification(context: Context, ticketId: Long) {
    val intent = MainActivity.newIntent(context)

    intent.run {
        // CLEAR_TOP together with SINGLE_TOP delivers the intent to an existing MainActivity at
        // the top instead of stacking a new copy.
        flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP

        data =
            buildDeepLink(context, "open_ticket", ticketId.toString())
    }

    // The data URI differs per ticket, so each ticket gets its own PendingIntent, and
    // FLAG_UPDATE_CURRENT refreshes one that already exists. FLAG_IMMUTABLE is added only from API
    // 23.
    val pendingIntent = PendingIntent.getActivity(
        context,
        NOTIFICATION_ID,
        intent,
        PendingIntent.FLAG_UPDATE_CURRENT or
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) PendingIntent.FLAG_IMMUTABLE else 0
    )

    // On API 26 and later the notification appears only if a channel with this id exists. Posting
    // again with the same tag and ticket id replaces the earlier notification.
    val notification = buildNotification(
        context = context,
        channelId = "parking_and_payment_updates_channel",
        pendingIntent = pendingIntent,
        title = context.getString(R.string.title_yourParkingWillEndIn15Minutes),
        message = context.getString(R.string.msg_youCanStillExtendYourTimeInTheApp)
    )

    (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        .notify(TAG, ticketId.toInt(), notification)
}

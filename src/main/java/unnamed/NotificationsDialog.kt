package unnamed

import android.content.Context
import android.content.Intent
import android.provider.Settings
import com.ixlarix.android.sdk.ticket.Ticket
import com.lorvivik.R

/**
 * Asks for notifications, so the reminder 15 minutes before the ticket ends can show; the
 * system's notification settings for the app open on agreeing.
 */
class NotificationsDialog(
    private val context: Context,
    private val ticket: Ticket
) : DialogHolder(context) {

    fun show() {
        dialog.title(R.string.title_turnOnNotifications)
        dialog.message(text = context.getString(R.string.msg_wellRemindYouBeforeTicketEnds, ticket.id.toString()))
        dialog.positiveButton(R.string.action_turnOn) {
            context.startActivity(Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                .putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
        dialog.negativeButton(R.string.action_notNow)
        dialog.applyDefaultTextSizes()
        dialog.show()
    }
}

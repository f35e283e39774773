package unnamed

import android.content.Context
import com.ixlarix.android.sdk.bookings.Booking
import com.lorvivik.extend.R

/**
 * Tells the user that the server refused to extend the booking, with the reason its error code
 * gives. The primary and secondary buttons and the text-support button each run their action.
 */
class ErrorDialogBuilder(context: Context, booking: Booking, errorCode: String) : DialogHolder(context) {

    private var primaryAction: () -> Unit = {}
    private var secondaryAction: () -> Unit = {}
    private var tertiaryAction: () -> Unit = {}

    init {
        dialog.title(R.string.title_extensionNotAvailable)
        dialog.message(
            text = if (errorCode == "booking_cancelled") context.getString(R.string.msg_extensionOfCancelledBooking)
            else context.getString(R.string.msg_extensionNotAvailable) + "\n" + booking.location.name
        )
    }

    fun setPrimaryAction(action: () -> Unit) = apply { primaryAction = action }

    fun setSecondaryAction(action: () -> Unit) = apply { secondaryAction = action }

    fun setTertiaryAction(action: () -> Unit) = apply { tertiaryAction = action }

    fun show() {
        dialog.run {
            positiveButton(R.string.action_ok) { primaryAction() }
            negativeButton(R.string.action_close) { secondaryAction() }
            neutralButton(R.string.action_textSupport) { tertiaryAction() }
            applyDefaultTextSizes()
            show()
        }
    }
}

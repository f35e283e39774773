package unnamed

import android.content.Context
import com.afollestad.materialdialogs.MaterialDialog
import com.lorvivik.R

/** Asks before the gate is opened for the pass; the positive action opens it. */
class OpenGateDialog(context: Context) : DialogHolder(context) {
    private var positiveAction: (() -> Unit)? = null

    fun setPositiveAction(action: () -> Unit) = apply { positiveAction = action }

    fun show() {
        dialog.run {
            title(R.string.title_openGate)
            message(R.string.msg_openGateNow)
            positiveButton(R.string.action_openGate) { positiveAction?.invoke() }
            negativeButton(R.string.action_cancel)
            applyDefaultTextSizes()
            show()
        }
    }
}

/** The gate opened. */
class OpenGateSuccessDialog(context: Context) : DialogHolder(context) {
    fun show() {
        dialog.run {
            title(R.string.title_gateOpened)
            message(R.string.msg_gateOpened)
            positiveButton(R.string.action_ok)
            applyDefaultTextSizes()
            show()
        }
    }
}

/**
 * The gate did not open for the booking: the server's message when it gave one, and, when the
 * listener is the parking pass, a way to reach support through its contact dialog.
 */
class OpenGateErrorDialog(
    context: Context,
    private val bookingId: Long,
    private val returnType: Int = 0,
    private val errorMessage: String? = null,
    private val listener: ForgotPasswordView? = null
) : DialogHolder(context) {
    fun show() {
        dialog.run {
            title(R.string.title_gateDidNotOpen)
            if (errorMessage.isNullOrBlank()) message(R.string.msg_gateDidNotOpen) else message(text = errorMessage)
            positiveButton(R.string.action_ok)
            (listener as? ParkingPassView)?.let { view -> neutralButton(R.string.title_textOrCallUs) { view.showContactUsDialog() } }
            applyDefaultTextSizes()
            show()
        }
    }
}

/** Asks before the booking is canceled; the positive action gets the dialog to dismiss it. */
class ConfirmationDialog(context: Context) : DialogHolder(context) {
    private var positiveAction: ((MaterialDialog) -> Unit)? = null

    fun setPositiveAction(action: (MaterialDialog) -> Unit) = apply { positiveAction = action }

    fun show() {
        dialog.run {
            title(R.string.title_cancelBooking)
            message(R.string.msg_cancelBookingConfirmation)
            noAutoDismiss()
            positiveButton(R.string.action_cancelBooking) { positiveAction?.invoke(it) }
            negativeButton(R.string.action_keepBooking) { it.dismiss() }
            applyDefaultTextSizes()
            show()
        }
    }
}

/** Explains the name on the pass; onConfirmed runs when it is acknowledged. */
class NameOnPassInfoDialog(context: Context, private val onConfirmed: () -> Unit) : DialogHolder(context) {
    fun show() {
        dialog.run {
            title(R.string.title_nameOnPass)
            message(R.string.msg_nameOnPassInfo)
            positiveButton(R.string.action_ok) { onConfirmed() }
            applyDefaultTextSizes()
            show()
        }
    }
}

/** Asks the driver to rate the app in the store. */
class RatingDialog(private val context: Context) : DialogHolder(context) {
    fun show() {
        dialog.run {
            title(R.string.title_enjoyingTheApp)
            message(R.string.msg_rateTheApp)
            positiveButton(R.string.action_rate) { context.openPlayStore() }
            negativeButton(R.string.action_notNow)
            applyDefaultTextSizes()
            show()
        }
    }
}

/** Asks to turn on Bluetooth and location, which opening the gate from the phone needs. */
class TurnOnBluetoothAndLocationDialog(context: Context) : DialogHolder(context) {
    fun showTurnOnPrompt() {
        dialog.run {
            title(R.string.title_turnOnBluetoothAndLocation)
            message(R.string.msg_turnOnBluetoothAndLocation)
            positiveButton(R.string.action_ok)
            applyDefaultTextSizes()
            show()
        }
    }
}

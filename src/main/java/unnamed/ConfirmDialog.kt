package unnamed

import android.content.Context
import androidx.appcompat.app.AlertDialog
import com.lorvivik.paymentmethods.R

/**
 * Asks to confirm deleting the business profile; onConfirm runs on the positive button.
 */
class ConfirmDialog(context: Context, private val onConfirm: () -> Unit) {

    private val dialog = AlertDialog.Builder(context)
        .setMessage(R.string.msg_deleteBusinessProfile)
        .setPositiveButton(R.string.action_delete) { _, _ -> onConfirm() }
        .setNegativeButton(android.R.string.cancel, null)
        .create()

    fun show() = dialog.show()
}

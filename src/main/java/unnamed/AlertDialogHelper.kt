package unnamed

import android.content.Context
import androidx.appcompat.app.AlertDialog

/** A plain message with a title and an OK button. */
class AlertDialogHelper(private val context: Context, private val title: String, private val message: String) {
    fun show() {
        AlertDialog.Builder(context).setTitle(title).setMessage(message).setPositiveButton(android.R.string.ok, null).show()
    }
}

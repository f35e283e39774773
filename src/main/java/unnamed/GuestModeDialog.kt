package unnamed

import android.content.Context
import androidx.appcompat.app.AlertDialog
import com.lorvivik.login.R

/**
 * Tells a guest that signing in ends the guest session.
 */
class GuestModeDialog(context: Context) {
    private val dialog = AlertDialog.Builder(context)
        .setMessage(R.string.msg_yourNotSignedInGuest)
        .setPositiveButton(android.R.string.ok, null)
        .create()

    fun show() = dialog.show()
}

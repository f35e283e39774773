package unnamed

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import com.lorvivik.login.R

/**
 * Outside the United States: warns that the service is for the United States before the sign-in
 * completes; onContinue runs when the user goes on.
 */
class RegionWarningDialog(activity: Activity, fragment: Fragment, onContinue: () -> Unit) {
    private val dialog = AlertDialog.Builder(activity)
        .setMessage(R.string.login_regionWarning)
        .setPositiveButton(android.R.string.ok) { _, _ -> if (fragment.isAdded) onContinue() }
        .setCancelable(false)
        .create()

    fun show() = dialog.show()
}

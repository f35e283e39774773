package unnamed

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.appcompat.app.AlertDialog
import com.lorvivik.R

/**
 * Tells the user that location access is turned off for the app and offers the way to the app's
 * settings; by default the settings button opens the app's page in the system settings.
 */
class LocationPermissionDialog(
    private val context: Context,
    private val onSettingsClicked: () -> Unit = {
        context.startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.packageName, null)))
    }
) {
    fun showDialog() {
        AlertDialog.Builder(context)
            .setTitle(R.string.title_locationPermissionDisabled)
            .setMessage(R.string.msg_locationPermissionDisabled)
            .setPositiveButton(R.string.action_settings) { _, _ -> onSettingsClicked() }
            .setNegativeButton(R.string.action_notRightNow, null)
            .show()
    }
}

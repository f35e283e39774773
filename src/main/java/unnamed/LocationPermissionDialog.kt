/*
 * Shows a location-access dialog with two buttons: allow either runs the supplied callback or
 * opens this app's system settings page, and close only dismisses the dialog. showDialog must
 * inflate the custom view before setupButtons can find the buttons.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.view.View
import androidx.core.content.ContextCompat
import com.afollestad.materialdialogs.customview.customView
import com.afollestad.materialdialogs.customview.getCustomView
import com.lorvivik.R
import com.google.android.material.button.MaterialButton

class LocationPermissionDialog(
    private val context: Context,
    private val onAllowAccess: (() -> Unit)? = null
) : DialogHolder(context) {

    private fun setupButtons() {

        dialog.getCustomView().run {
            findViewById<MaterialButton>(R.id.allowAccessButton).setOnClickListener { onAllowClicked(it) }
            findViewById<MaterialButton>(R.id.closeButton).setOnClickListener { onCloseClicked(it) }
        }
    }

    private fun onAllowClicked(view: View) {
        openAppSettings()
        dialog.dismiss()
    }

    private fun onCloseClicked(view: View) {
        dialog.dismiss()
    }

    private fun openAppSettings() {
        // When a callback is given, it replaces the settings screen entirely; otherwise the intent
        // targets this app through its package URI.
        if (onAllowAccess != null) {
            onAllowAccess.invoke()
        } else {
            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
            val appUri = Uri.fromParts("package", context.packageName, null)
            intent.setData(appUri)
            ContextCompat.startActivity(context, intent, null)
        }
    }

    fun showDialog() {
        with(dialog) {
            customView(R.layout.dialog_location_permission_dialog, scrollable = true)
            applyDefaultTextSizes()
            show()
        }
        // Runs after customView so that getCustomView returns the inflated layout with both
        // buttons.
        setupButtons()
    }
}

/*
 * Shows a custom-layout dialog warning that the user is not near parking, with a button to start a
 * session anyway. Showing it records an impression and a display event. A click records its own
 * event before the dialog closes and the caller's listener runs.
 */
package unnamed

import android.content.Context
import com.lorvivik.R
import com.google.android.material.button.MaterialButton
import com.afollestad.materialdialogs.customview.customView

class NotNearParkingDialog(context: Context,
                           private val startAnywaysListener: () -> Unit,
                           private val analyticsPage: AnalyticsHelper)
    : DialogHolder(context) {

    private fun trackStartSession() {
        analyticsPage.trackClick("NotNearbyOSLStartSession")
    }

    private fun trackCheckAndStart() {
        analyticsPage.trackImpression("NotNearbyOSLCheck", "Modal", 0, hashMapOf())
        analyticsPage.trackDisplayed("NotNearbyOSLStartSession")
    }

    fun show() {
        dialog.run {
            customView(R.layout.dialog_not_near_parking)
            applyDefaultTextSizes()
            show()
        }

        dialog.findViewById<MaterialButton>(R.id.startAnywaysButton).setOnClickListener {
            trackStartSession()
            // The dialog is dismissed before the listener is invoked, so the listener runs with
            // the dialog already closed.
            dismiss2()
            startAnywaysListener.invoke()
        }

        trackCheckAndStart()
    }

    companion object
}

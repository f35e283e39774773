package unnamed

import android.content.Context
import android.view.View
import com.lorvivik.R
import androidx.core.content.ContextCompat
import com.afollestad.materialdialogs.customview.customView
import com.google.android.material.button.MaterialButton

class LocationNotAvailableDialog(
    private val context: Context,
    private val listener: Producer<Unit>,
    private val analyticsPage: AnalyticsTracker3
) : DialogHolder(context) {

    companion object {
        private const val NO_LOCATION_OSL_CHECK = "NoLocationOSLCheck"
        private const val NO_LOCATION_OSL_CHECK_YES_HERE = "NoLocationOSLCheckYesHere"
        private const val NO_LOCATION_OSL_CHECK_NOT_YET = "NoLocationOSLCheckNotYet"
    }

    private fun trackNotYetClick() {
        analyticsPage.trackClick(NO_LOCATION_OSL_CHECK_NOT_YET)
    }

    private fun trackShown() {
        // The modal's impression is recorded with type "Modal", position 0 and no properties.
        analyticsPage.trackImpression(NO_LOCATION_OSL_CHECK, "Modal", 0, hashMapOf())
        analyticsPage.trackDisplayed(NO_LOCATION_OSL_CHECK_YES_HERE)
        analyticsPage.trackDisplayed(NO_LOCATION_OSL_CHECK_NOT_YET)
    }

    private fun trackYesClick() {
        analyticsPage.trackClick(NO_LOCATION_OSL_CHECK_YES_HERE)
    }

    private fun onNotYetClicked(view: View) {
        trackNotYetClick()
        dismiss2()
    }

    private fun onYesClicked(view: View) {
        trackYesClick()
        dismiss2()
        // The listener runs after the dialog is dismissed.
        listener()
    }

    fun show() {
        dialog.apply {
            // The custom layout is set before show, and the buttons are looked up after it.
            customView(R.layout.dialog_osl_start_location_not_available)
            applyDefaultTextSizes()
            show()
            findViewById<MaterialButton>(R.id.notYetButton).setOnClickListener(::onNotYetClicked)

            findViewById<MaterialButton>(R.id.yesImHereButton).apply {
                // The qualified context is needed here: inside apply on the button, a bare context
                // would resolve to the button's own context.
                setTextColor(ContextCompat.getColor(this@LocationNotAvailableDialog.context, R.color.colorSuccess))
                setOnClickListener(::onYesClicked)
            }
        }

        trackShown()
    }
}

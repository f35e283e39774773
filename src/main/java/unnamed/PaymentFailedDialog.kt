/*
 * Shows a payment-failure dialog built from a custom layout. Its button dismisses the dialog and
 * then invokes the supplied callback. The listener is attached after customView has set the
 * layout, so findViewById can locate the button.
 */
package unnamed

import android.content.Context
import android.view.View
import com.lorvivik.R
import com.afollestad.materialdialogs.customview.customView
import com.google.android.material.button.MaterialButton

class PaymentFailedDialog(context: Context, private val positiveClickListener: Producer<Unit>) : DialogHolder(context) {

    private fun onGoToMyParkingClick(view: View) {
        // The dialog is dismissed before the callback runs, so the callback always finds it
        // closed.
        dialog.dismiss()
        positiveClickListener()
    }

    fun showDialog() {

        dialog.apply {
            customView(R.layout.dialog_payment_failed)
            applyDefaultTextSizes()
            show()
        }

        dialog.findViewById<MaterialButton>(R.id.goToMyParkingButton).setOnClickListener(this::onGoToMyParkingClick)
    }

}

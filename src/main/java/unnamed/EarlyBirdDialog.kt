/*
 * Shows the early-bird terms and runs onConfirmed or onCanceled when the driver taps the matching
 * button.
 */
package unnamed

import android.content.Context
import com.lorvivik.R

/** An early-bird rate's terms (arrive by, leave after): the driver accepts them or goes back. */
class EarlyBirdDialog(
    private val context: Context,
    private val pricing: PricingModel,
    private val onConfirmed: () -> Unit,
    private val onCanceled: () -> Unit
) : DialogHolder(context) {

    fun show() {
        // A missing arrive-by or depart-after time becomes an empty string in the message instead
        // of failing.
        val arriveBy = pricing.arriveBy?.formatLocalTime().orEmpty()
        val departAfter = pricing.departAfter?.formatLocalTime().orEmpty()
        dialog.run {
            title(R.string.title_earlyBird)
            message(text = context.getString(R.string.msg_earlyBird, arriveBy, departAfter))
            positiveButton(R.string.action_ok) { onConfirmed() }
            negativeButton(R.string.action_cancel) { onCanceled() }
            // Touching outside the dialog leaves it open.
            cancelOnTouchOutside(false)
            applyDefaultTextSizes()
            show()
        }
    }
}

package unnamed

import android.content.Context
import com.lorvivik.R

/** Validating a ticket that carries a promo code replaces the code: the driver agrees first. */
class CancelPromoDialog(
    context: Context,
    private val applyValidationCallback: () -> Unit
) : DialogHolder(context) {

    fun show() {
        dialog.title(R.string.title_replacePromoCode)
        dialog.message(R.string.msg_validationReplacesYourPromoCode)
        dialog.positiveButton(R.string.action_validateParking) { applyValidationCallback() }
        dialog.negativeButton(R.string.action_cancel)
        dialog.applyDefaultTextSizes()
        dialog.show()
    }
}

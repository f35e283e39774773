package unnamed

import android.content.Context
import androidx.appcompat.app.AlertDialog
import com.lorvivik.frictionfree.R

/**
 * Asks before a session's promo code is replaced by another; onConfirm runs on the positive button.
 * [screen] is the screen that asks.
 */
class PromoCodeOverrideDialog(context: Context, private val screen: AnalyticsHelper, private val onConfirm: () -> Unit) {

    private val dialog = AlertDialog.Builder(context)
        .setTitle(R.string.title_replacePromoCode)
        .setMessage(R.string.msg_replacePromoCode)
        .setPositiveButton(R.string.action_replace) { _, _ -> onConfirm() }
        .setNegativeButton(android.R.string.cancel, null)
        .create()

    fun show() = dialog.show()
}

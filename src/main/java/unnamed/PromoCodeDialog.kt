package unnamed

import android.content.Context
import android.widget.EditText
import com.afollestad.materialdialogs.customview.customView
import com.lorvivik.R

/** Asks for a promo code; Apply hands the code typed in to the checkout, which checks it with the server. */
class PromoCodeDialog(private val context: Context, private val onPromoCodeEntered: (String) -> Unit) : DialogHolder(context) {

    fun show() {
        val input = EditText(context).apply {
            setHint(R.string.hint_promoCode)
            isSingleLine = true
        }
        dialog.run {
            title(R.string.title_addPromoCode)
            customView(view = input)
            positiveButton(R.string.action_apply) {
                val code = input.text.toString().trim()
                if (code.isNotEmpty()) onPromoCodeEntered(code)
            }
            negativeButton(R.string.action_cancel)
            applyDefaultTextSizes()
            show()
        }
    }
}

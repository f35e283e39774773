/*
 * Builds intents that open the payment methods activity named by a class-name string, either
 * plainly or in a selection mode.
 */
package unnamed

import android.content.Context
import android.content.Intent

object PaymentMethodsRoute : NamedItem {
    override val name = ACTIVITY_CLASS_NAME
    private const val ACTIVITY_CLASS_NAME = "com.eldezo.driverApp.paymentmethods.PaymentMethodsActivity"

    fun createIntent(context: Context) : Intent {
        return intentFor(context, this)
    }

    /**
     * Adds extras that turn on selection mode, say whether only credit cards may be chosen, and
     * carry the current choice, which may be null.
     */
    fun createSelectionIntent(context: Context,
                              creditCardsOnly: Boolean,
                              paymentMethodModel: PaymentMethodModel?): Intent {
        return intentFor(context, this)
                .apply {
                    putExtra("is_select_payment_method_mode", true)
                    putExtra("is_credit_cards_only", creditCardsOnly)
                    putExtra("selected_payment_method", paymentMethodModel)
                }
    }
}

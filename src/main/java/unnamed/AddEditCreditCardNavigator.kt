package unnamed

import android.content.Context
import android.content.Intent

/**
 * Opens the add/edit card form (AddEditCreditCardActivity): to add a card, to edit a saved one, or
 * to enter the business profile's card, which comes back under RESULT_EXTRA_CREDIT_CARD_INPUT.
 */
object AddEditCreditCardNavigator : NamedItem {
    override val name = "com.eldezo.driverApp.paymentmethods.addedit.AddEditCreditCardActivity"

    const val RESULT_EXTRA_CREDIT_CARD_INPUT = "result_extra_credit_card_input"

    fun newIntent(context: Context): Intent = intentFor(context, this)

    fun newIntent(context: Context, paymentMethod: PaymentMethodModel): Intent =
        intentFor(context, this).putExtra("extra_payment_method", paymentMethod)

    fun newBusinessProfileIntent(context: Context): Intent =
        intentFor(context, this).putExtra("extra_is_business_profile_email", true)
}

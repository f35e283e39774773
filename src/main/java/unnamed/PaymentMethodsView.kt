/*
 * Lists the screen actions that PaymentMethodsPresenter calls on its view. These cover the list
 * and its mode, the empty-card state, the select-default button, and launching the add, edit,
 * business, Google Pay and PayPal screens. They also include handing a chosen method back to the
 * caller.
 */
package unnamed

/**
 * The payment methods list (PaymentMethodsFragment) as PaymentMethodsPresenter drives it.
 */
interface PaymentMethodsView : ForgotPasswordView {
    fun updateListMode(isSelectMode: Boolean, selectedPaymentMethod: PaymentMethodModel?)
    fun showSelectDefaultButton()
    fun hideSelectDefaultButton()
    fun showPaymentMethods(paymentMethods: List<PaymentMethodModel>)
    fun showNoCardsAdded()
    fun hideNoCardsAdded()
    fun launchAddCreditCardActivity()
    fun launchEditCreditCardActivity(paymentMethod: PaymentMethodModel)
    fun launchBusinessProfileActivity()
    fun openSelectDefaultPaymentMethodDialog()
    fun onReturnSelectedPaymentMethodResult(paymentMethod: PaymentMethodModel)
    fun launchGooglePayActivity()
    fun launchPayPalActivity()
}

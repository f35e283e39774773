package unnamed

/**
 * A ticket whose payment failed (FailedPaymentFragment): what is owed, the card that failed, and
 * paying it with another payment method.
 */
interface FailedPaymentView : ForgotPasswordView {
    fun showTicketDetails(seller: String, name: String, address: String, ticketNumber: String)
    fun showTotal(amount: String)
    fun updatePaymentMethod(isUnsetPament: Boolean, paymentMethod: PaymentMethodModel?)
    fun updatePricingSummary(data: List<PricingListItemModel>)
    fun closeActivity()
    fun showUpdateCardButton()
    fun hideUpdateCardButton()
    fun launchSelectPaymentActivity(selectedPaymentMethod: PaymentMethodModel?)
    fun showSuccessDialog(successPageUuid: String, pageName: String, pageType: String, onSuccessDelayFinished: () -> Unit)
    fun showErrorMessage(message: String)
    fun setUpdateCardButtonNormalState()
    fun setUpdateCardButtonLoadingState()
}

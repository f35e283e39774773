package unnamed

/**
 * The default payment method sheet (DefaultPaymentMethodDialogFragment).
 */
interface DefaultPaymentMethodView {
    fun showPaymentMethods(paymentMethods: List<PaymentMethodModel>)
}

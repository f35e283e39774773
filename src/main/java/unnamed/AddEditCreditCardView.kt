/*
 * Declares the form's side of the presenter contract: setters for shown card data, one show call
 * per validation error, and paired show and hide calls for save and delete progress. It also
 * covers outcome callbacks and the camera permission steps. From ForgotPasswordView it inherits
 * showDefaultErrorMessage, which the presenter uses when a rename or delete fails.
 */
package unnamed

/**
 * The add/edit card form (AddEditCreditCardFragment) as AddEditCreditCardPresenter drives it.
 */
interface AddEditCreditCardView : ForgotPasswordView {
    fun updateCreditCardHeaderState(state: CreditCardHeaderState)
    fun updateCreditCardInfo(cardNumber: String, expirationDate: String, postalCode: String, nickname: String)
    fun updateCreditCardInfoFromScan(cardNumber: String, expirationDate: String)
    fun showInvalidCardNumberError()
    fun showCardNumberRequiredError()
    fun showInvalidExpirationDateError()
    fun showInvalidCvvError()
    fun showInvalidPostalCodeError()
    fun showSaveLoading()
    fun hideSaveLoading()
    fun showDeleteLoading()
    fun hideDeleteLoading()
    fun showDeleteButton()
    fun hideDeleteButton()
    fun onPaymentMethodAdded(paymentMethod: PaymentMethodModel)
    fun onPaymentMethodUpdated(paymentMethod: PaymentMethodModel)
    fun onPaymentMethodDeleted(paymentMethod: PaymentMethodModel)
    fun onBusinessProfileCardResult(creditCardInput: CreditCardInput)
    fun showProblemAddingCardError()
    fun launchScanCreditCardActivity()
    fun requestCameraPermission()
    fun showCameraPermissionActionSnackbar()
    fun launchSystemPermissionsActivity()
}

package unnamed

/**
 * The screen where the user confirms the phone number that a code is sent to.
 */
interface ConfirmPhoneNumberView : ForgotPasswordView {
    fun updatePhoneNumber(phone: String)
    fun navigateToCodeVerification(phoneNumber: String, shouldPopBackStack: Boolean)
    fun clearErrors()
    fun showInvalidPhoneNumberError()
    fun showCouldntSendYourCodeError()
    fun showNumberAlreadyLinkedToAccountError()
    fun showFullPageLoading()
    fun hideFullPageLoading()
    fun showNextButtonLoading()
    fun hideNextButtonLoading()
    fun launchPrivacyAndTerms()
}

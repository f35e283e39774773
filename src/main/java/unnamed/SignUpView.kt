/*
 * Screen contract that the sign-up presenter drives: field errors, loading, phone and marketing
 * check-box visibility, privacy and terms, and navigation after login or when the e-mail is taken.
 */
package unnamed

interface SignUpView : ForgotPasswordView {
    fun clearErrors()
    fun hideLoading()
    fun hideMarketingOptionalCheckBox()
    fun navigateToWelcomeBack(email: String)
    fun onLoginSuccessful(account: UserAccount)
    fun openPrivacyAndTerms()
    fun setIsPhoneInputVisible(isVisible: Boolean)
    fun showError(message: String)
    fun showGuestModeDialog()
    fun showInvalidEmailError()
    fun showLoading()
    fun showMarketingOptionalCheckBox()
    fun showPasswordSizeError()
    fun showPhoneError()
}

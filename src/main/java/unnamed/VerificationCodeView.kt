package unnamed

/**
 * The screen where the user types the code sent to their phone.
 */
interface VerificationCodeView : ForgotPasswordView {
    fun updatePhoneNumber(phoneNumber: String)
    fun showLoading()
    fun hideLoading()
    fun showResendCodeLoading()
    fun hideResendCodeLoading()
    fun disableResendCode()
    fun showErrorMessage(message: String)
    fun returnPhoneVerifiedResult(account: UserAccount)
}

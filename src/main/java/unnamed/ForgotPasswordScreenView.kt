package unnamed

/**
 * The forgotten-password screen (ForgotPasswordView is the base of every screen's view).
 */
interface ForgotPasswordScreenView : ForgotPasswordView {
    fun showSendLoading()
    fun hideSendLoading()
    fun clearEmailError()
    fun showEmailError()
    fun navigateToEmailSent()
}

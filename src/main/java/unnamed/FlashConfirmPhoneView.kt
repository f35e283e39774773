package unnamed

/**
 * The monthly parker's landing screen: confirms the account's phone before gate access.
 */
interface FlashConfirmPhoneView : ForgotPasswordView {
    fun showSendCodeButtonLoading()
    fun hideSendCodeButtonLoading()
    fun onConfirmSuccess(customerId: String)
    fun navigateToGateAccessScreen(customerId: String)
    fun showErrorDialog()
    fun launchVerifyPhoneActivity(account: UserAccount)
    fun closeActivity()
    fun getActivityScope(): ActivityScope?
}

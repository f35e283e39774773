package unnamed

/**
 * The ACCOUNT tab's container: shows the signed-in or the signed-out screen.
 */
interface AccountView : ForgotPasswordView {
    fun navigateToAccountSignedInScreen()
    fun navigateToAccountSignedOutScreen()
}

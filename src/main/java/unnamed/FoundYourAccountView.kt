/*
 * The found-account screen: it toggles the confirm loader and opens the reset-sent screen.
 */
package unnamed

interface FoundYourAccountView : ForgotPasswordView {
    fun showConfirmLoader()
    fun hideConfirmLoader()
    fun navigateToPasswordResetSentFragment(email: String)
}

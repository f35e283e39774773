/*
 * Screen contract that the sign-in presenter drives: form errors, loading state, navigation and
 * the account after a successful login.
 */
package unnamed

interface SignInView : ForgotPasswordView {
    fun clearErrors()
    fun hideSignInLoading()
    fun navigateToForgotPassword()
    fun onLoginSuccessful(account: UserAccount)
    fun showGuestModeDialog()
    fun showInvalidEmailError()
    fun showLoginFailedError()
    fun showErrorMessage(message: String)
    fun showPasswordCantBeEmptyError()
    fun showSignInLoading()
}

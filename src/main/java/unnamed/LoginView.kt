/*
 * Declares the callbacks a login screen exposes on top of ForgotPasswordView; it holds only
 * signatures, with no behavior.
 */
package unnamed

interface LoginView : ForgotPasswordView {
  fun setProgressBarVisible(visible: Boolean)

  fun hideGoogleSignIn()

  fun showGoogleSignIn()

  fun navigateToEmailSignUp()

  fun navigateToEmailSignIn()

  fun launchGoogleAccountSelectActivity()

  fun showLoginFailedError()

  fun onLoginSuccessful(user: UserAccount)

  fun showMarketingOfferDialog(onSkip: Producer<Unit>)
}

/*
 * A ForgotPasswordView that can also navigate to sign-in.
 */
package unnamed

interface EmailSentView : ForgotPasswordView {
    fun navigateToSignIn()
}

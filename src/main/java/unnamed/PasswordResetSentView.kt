/*
 * Extends ForgotPasswordView with one call that displays an e-mail string.
 */
package unnamed

interface PasswordResetSentView : ForgotPasswordView {
    fun showEmail(email: String)
}

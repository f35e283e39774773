package unnamed

/**
 * The outcome of a password-reset request.
 */
sealed class ForgotPasswordState {
    object Success : ForgotPasswordState()
    object InvalidEmail : ForgotPasswordState()
    object NetworkError : ForgotPasswordState()
}

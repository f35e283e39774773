/*
 * Forgot-password screen contract adding error messages and keyboard dismissal to the base view.
 */
package unnamed

interface ForgotPasswordView: AnalyticsHelper, BaseView {
    fun showNetworkError()
    fun showDefaultErrorMessage()

    fun closeKeyboard()
}

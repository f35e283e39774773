/*
 * Navigation actions for web pages and email, built on ForgotPasswordView.
 */
package unnamed

interface WebNavigator: ForgotPasswordView {

    fun openSupportWebPage()

    fun openTermsOfUseWebPage()

    fun openPrivacyAndTermsWebPage()

    fun showEmailAction(email: String)

}

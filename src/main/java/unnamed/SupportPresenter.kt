/*
 * Turns four ActionCallbacks events into support-screen actions, each logging a click before it
 * opens a page or email action on the attached WebNavigator; onStop logs the page view and the
 * four matching impressions. Every call goes through the nullable view, so nothing runs without
 * one.
 */
package unnamed

class SupportPresenter constructor(private val authenticationManager: AuthenticationManager):
        BasePresenter2<WebNavigator>(), ActionCallbacks {

    override fun onCancel() {
        // Uses the same name and index 1 as the SupportPage impression in onStop.
        view?.trackClick("SupportPage", 1)
        view?.openSupportWebPage()
    }

    override fun onError() {
        view?.trackClick(objectName = "EmailSupport")
        view?.showEmailAction(authenticationManager.email)
    }

    override fun onComplete() {
        view?.trackClick(objectName = "TermsOfUse")
        view?.openTermsOfUseWebPage()
    }

    override fun onRetry() {
        view?.trackClick(objectName = "PrivacyPolicy")
        view?.openPrivacyAndTermsWebPage()
    }

    /**
     * Sends the page view before the four trackAction calls. All of them are skipped when no view is
     * attached.
     */
    override fun onStop() {
        view?.trackPageView()
        view?.trackImpression(objectName = "EmailSupport")
        view?.trackImpression("SupportPage", 1)
        view?.trackImpression(objectName = "PrivacyPolicy")
        view?.trackImpression(objectName = "TermsOfUse")
    }
}

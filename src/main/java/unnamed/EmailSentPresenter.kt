/*
 * Tracks the page view, and tracks the return click before navigating to sign-in.
 */
package unnamed

class EmailSentPresenter : RxBasePresenter<EmailSentView>() {

    fun sendPageAnalytics() {
        view?.trackPageView()
    }

    fun returnToSignIn() {
        view?.trackClick("ReturnToSignIn")
        view?.navigateToSignIn()
    }
}

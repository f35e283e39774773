/*
 * Forwards page tracking and the e-mail to the view, doing nothing while none is attached.
 */
package unnamed

class PasswordResetSentPresenter : RxBasePresenter<PasswordResetSentView>() {

    fun sendPageAnalytics() {
        view?.trackPageView()
    }

    fun setEmail(email: String) {
        view?.showEmail(email)
    }
}

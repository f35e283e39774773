package unnamed

class SupportPresenter constructor(private val authenticationManager: AuthenticationManager):
        BasePresenter2<SupportView>(), SupportView.ActionCallbacks {

    /**
     * Each callback records a view event and then opens its page. Every call is skipped while view
     * is null.
     */
    override fun onCancel() {
        view?.trackView("SupportPage", 1)
        view?.openSupportWebPage()
    }

    override fun onError() {
        view?.trackView(viewName = "EmailSupport")
        view?.showEmailAction(authenticationManager.email)
    }

    override fun onComplete() {
        view?.trackView(viewName = "TermsOfUse")
        view?.openTermsOfUseWebPage()
    }

    override fun onRetry() {
        view?.trackView(viewName = "PrivacyPolicy")
        view?.openPrivacyAndTermsWebPage()
    }

    /**
     * Calls flush before the four trackAction calls. All of them are skipped when no view is
     * attached.
     */
    override fun onStop() {
        view?.flush()
        view?.trackAction(name = "EmailSupport")
        view?.trackAction("SupportPage", 1)
        view?.trackAction(name = "PrivacyPolicy")
        view?.trackAction(name = "TermsOfUse")
    }
}

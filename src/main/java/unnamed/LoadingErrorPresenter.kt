package unnamed

/** A quote that could not be loaded: Retry loads it again, Back leaves the checkout. */
class LoadingErrorPresenter {
    private var view: LoadingErrorView? = null

    fun attachView(view: LoadingErrorView) {
        this.view = view
    }

    fun detachView() {
        view = null
    }

    fun sendPageAnalytics() {
        view?.trackPageView(hashMapOf())
    }

    fun onRetryClicked() {
        view?.navigateToQuoteLoading()
    }

    fun onBackPressed(): Boolean {
        view?.closeActivity()
        return true
    }
}

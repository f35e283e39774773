package unnamed

/** The checkout's loading error (LoadingErrorFragment): retry the quote, or leave. */
interface LoadingErrorView {
    fun navigateToQuoteLoading()
    fun closeActivity()
    fun trackPageView(properties: HashMap<String, String>)
}

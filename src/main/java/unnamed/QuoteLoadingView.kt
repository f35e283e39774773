package unnamed

/** The checkout's quote loader (QuoteLoadingFragment): where it goes once the quote is in, or failed. */
interface QuoteLoadingView {
    fun navigateToCheckout(quoteAndPricing: QuoteAndPricingModel)
    fun navigateToLocationDetails(quote: QuoteModel, locationId: String?)
    fun navigateToLoadingError()
}

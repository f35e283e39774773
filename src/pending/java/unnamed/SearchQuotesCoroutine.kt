/*
 * Reacts to one quote search state: loading shows the search bar spinner, success records the
 * search and loads the quotes, and an error hides the spinner and reports it.
 */
package unnamed

internal class SearchQuotesCoroutine(
  private val requestState: RequestState<QuoteResult>,
  private val presenter: MapPresenter,
  private val bounds: MapBounds,
  private val zoom: Float?,
) {

  operator fun invoke() {
    when (requestState) {
      is RequestState.Loading -> presenter.view?.showSearchBarLoading()
      is RequestState.Success -> {
        presenter.trackSearchInputFor(requestState.data, bounds)
        presenter.onQuotesLoadedFor(requestState.data, zoom)
      }
      is RequestState.Error -> {
        presenter.view?.hideSearchBarLoading()
        presenter.showError(requestState.throwable)
        // Only before the map is initialized does a failure fall back to animating to no quotes.
        if (!presenter.isMapInitialized()) presenter.animateToQuotesFor(emptyList())
      }
    }
  }
}

/*
 * Declares display callbacks, keyed by list index where given, for messages, event and place
 * details, updated recent searches, loading, dismissal and errors.
 */
package unnamed

interface ParkingOptionsView : BasePresenter<SearchView> {

  fun showMessage(message: String)
  fun showDetails(index: Int, event: EventAndVenueModel)
  fun showOptionDetails(index: Int, model: EventAndVenueModel)
  fun showNearbyOption(index: Int, model: PlaceModel)
  fun start()
  fun hideLoading()
  fun updateOption(index: Int, model: RecentSearchModel)
  fun showOptionUpdate(index: Int, model: RecentSearchModel)
  fun dismiss()

  fun showError()
}

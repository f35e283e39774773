/*
 * Lists the calls that a search-time presenter handles: setting start and end dates and times,
 * showing a summary of the chosen destination, managing the empty state, progress and dialog, and
 * updating the current coordinates.
 */
package unnamed

/**
 * Presenter contract for SearchTimeView; the picked dates and times arrive as plain Ints.
 */
interface SearchTimePresenterContract : BasePresenter<SearchLocationView> {
    fun showEmptyState()
    fun setStartDate(year: Int, monthOfYear: Int, dayOfMonth: Int)
    fun setStartTime(hourOfDay: Int, minute: Int)
    fun setEndDate(year: Int, monthOfYear: Int, dayOfMonth: Int)
    fun dismissDialog()
    fun hideProgress()
    fun clearSelection()
    fun showSummary(destination: PlaceModel?, destinationPlace: VenueModel?, searchText: String?)
    fun setEndTime(hourOfDay: Int, minute: Int)
    fun reset()
    fun start()
    fun close()
    fun updateCurrentCoordinates(currentCoordinates: Coordinates?)
}

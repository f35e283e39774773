package unnamed

/**
 * Presenter contract for SearchTimeView; all size, offset and color values arrive as plain Ints.
 */
interface SearchTimePresenterContract : BasePresenter<SearchLocationView> {
    fun showEmptyState()
    fun updateBounds(status: Int, minutes: Int, width: Int)
    fun setStartTime(animation: Int, offset: Int)
    fun setColorState(a: Int, milestone: Int, isBeingUsed: Int)
    fun dismissDialog()
    fun hideProgress()
    fun clearSelection()
    fun showSummary(index: PlaceModel?, page: VenueModel?, session: String?)
    fun setOffset(animation: Int, period: Int)
    fun reset()
    fun start()
    fun close()
    fun updateCurrentCoordinates(currentCoordinates: Coordinates?)
}

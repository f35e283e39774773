package unnamed

interface SearchView : ForgotPasswordView {

    fun hideEventList()

    fun hideAutoCompleteList()

    fun hideRecentSearchList()

    fun showEventsList(events: List<EventAndVenueModel>)

    fun showRecentSearchList(searches: List<RecentSearchModel>)

    fun showAutoCompleteList(destinations: List<SearchDestination>)

    fun showAutoCompleteListNoResults()

    /**
     * Redeclared from ForgotPasswordView so implementations of this view must provide it.
     */
    override val hasLocationPermission: Boolean

    override fun requestLocationPermission()

    val pageUUID: String

    fun navigateToMapFragment(
        venue: PlaceSearchResult,
        band: EventModel,
        searchTerm: String
    )

    /**
     * Overload that takes a chosen destination. The overload below takes only the search term.
     */
    fun navigateToSearchTimeFragment(searchDestination: SearchDestination, searchTerm: String)

    fun navigateToSearchEventsFragment(month: SearchDestination, searchTerm: String)

    fun navigateToSearchTimeFragment(searchTerm: String)
}

/*
 * Callbacks a search screen implements: showing and hiding the event, recent-search and
 * autocomplete lists, checking and requesting location permission, and navigating to map, time or
 * events screens along with the typed search term.
 */
package unnamed

interface SearchView : ForgotPasswordView {

    fun hideEventList()

    fun hideAutoCompleteList()

    fun hideRecentSearchList()

    fun showEventsList(events: List<EventAndVenueModel>)

    fun showRecentSearchList(searches: List<RecentSearchModel>)

    fun showAutoCompleteList(destinations: List<PlaceModel>)

    fun showAutoCompleteListNoResults()

    val hasLocationPermission: Boolean

    fun requestLocationPermission()

    val pageUUID: String

    fun navigateToMapFragment(
        venue: VenueModel,
        event: EventModel,
        searchTerm: String
    )

    fun navigateToSearchTimeFragment(searchDestination: PlaceModel, searchTerm: String)

    fun navigateToSearchEventsFragment(venuePlace: PlaceModel, searchTerm: String)

    /**
     * Overload without a chosen destination, carrying only the search term.
     */
    fun navigateToSearchTimeFragment(searchTerm: String)
}

/*
 * Drives a screen that lists upcoming events at a venue. setSearchParams stores a launch URL,
 * place, optional cached venue result and date; start then either shows the cached result or
 * fetches the venue summary by the place's id. A venue with events shows the list, and one with
 * none goes straight to time search. A clicked event opens checkout when a launch URL is set,
 * otherwise the map; every view call does nothing once the view is detached.
 */
package unnamed

import androidx.lifecycle.lifecycleScope
import com.ixlarix.android.sdk.bookings.Booking

class SearchEventsPresenter constructor(
        private val venueRepository: RemoteDataSource
) : BasePresenter2<ParkingNavigationView>(), SearchEventsContract {

    private var launchUrl: String? = null
    private var searchParams: PlaceModel? = null
    private var venueResult: VenueAndUpcomingEventsModel? = null
    private var searchDate: String? = null

    override fun start() {
        // A result from setSearchParams or an earlier load is reused without refetching; with
        // neither a result nor search params, start does nothing.
        if (venueResult != null) {
            venueResult?.let { result ->
                showVenue(result)
            }
        } else {
            searchParams?.let { searchParams ->
                view?.updateVenueName(searchParams.shortName)
                // The place name is shown before the fetch so the title appears while loading.
                loadEvents(searchParams.id.toLong())
            }
        }
    }

    override fun onStop() {
        view?.endScreen()
        view?.trackView("SearchBar")
        view?.trackDismiss("NotEventSearch")
    }

    /**
     * Load events at venue
     */
    private fun loadEvents(venueId: Long) {
        // launchWhenStarted runs the fetch only while the view is at least started; with no view
        // the scope is null and nothing loads.
        view?.lifecycleScope?.launchWhenStarted {
            val resource = venueRepository.fetchSummary(venueId)
            when (resource) {
                is RequestState.Loading -> {
                    view?.showLoading()
                }
                is RequestState.Success -> {
                    showVenue(resource.data)
                }
                is RequestState.Error -> {
                    // Errors only hide the spinner; the list stays empty and no message is shown.
                    view?.hideLoading()
                }
            }
        }
    }

    /**
     * Shows [VenueWithUpcomingEvents] result
     * if there are no events at a parking spot the not event search is bypassed
     */
    private fun showVenue(venueResult: VenueAndUpcomingEventsModel) {
        // Caching the result lets a later start and onEventClicked reuse it.
        this.venueResult = venueResult
        view?.updateVenueName(venueResult.venue.name)

        val result = venueResult.upcomingEvents
        if (result.isNotEmpty()) {
            view?.hideLoading()
            view?.showEventsList(result)
        } else {
            view?.navigateToSearchTime(
                    venue = venueResult.venue, scheduledDateParam = searchDate)
        }
    }

    override fun onEventClicked(position: Int, event: EventModel) {
        val params = hashMapOf("EventId" to event.id.toString())
        view?.trackClick("AutoComplete", position, params)

        // check if there is a launch url passed into presenter
        launchUrl?.let {
            view?.launchCheckout(launchUrl = it, eventId = event.id)
            // Leaves onEventClicked, so with a launch URL the map navigation below never runs.
            return
        }

        venueResult?.let {
            view?.navigateToMapFragment(
                    venue = it.venue, selectedEvent = event, scheduledDateParam = searchDate)
        }
    }

    override fun onEventViewed(position: Int, event: EventModel) {
        val eventId = event.id.toString()
        val params = hashMapOf("EventId" to eventId)
        view?.trackView(objectId = eventId, page = "AutoComplete", position = position, additionalParams = params)
    }

    override fun onSearchBarClicked() {
        view?.trackClick("SearchBar")
        view?.navigateBackToSearchLocation()
    }

    override fun onNotEventSearchClicked() {
        view?.trackClick("NotEventSearch")
        // Prefers the loaded venue and falls back to the raw place params only when no venue
        // result exists.
        venueResult?.venue?.let {
            view?.navigateToSearchTime(it, scheduledDateParam = searchDate)
        } ?: run {
            searchParams?.let {
                view?.navigateToSearchTime(it, scheduledDateParam = searchDate)
            }
        }
    }

    override fun onBookingSelected(booking: Booking) {
        view?.launchParkingPass(booking)
    }

    override fun setSearchParams(
        launchUrl: String?,
        searchParams: PlaceModel?,
        venueResult: VenueAndUpcomingEventsModel?,
        searchDate: String?
    ) {
        // Only stores the values; nothing reaches the view until start runs.
        this.launchUrl = launchUrl
        this.searchParams = searchParams
        this.venueResult = venueResult
        this.searchDate = searchDate
    }
}

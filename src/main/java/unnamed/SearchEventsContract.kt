package unnamed

import com.ixlarix.android.sdk.bookings.Booking

/**
 * The venue's events screen: its events, or on to the time screen when the venue has none.
 */
interface SearchEventsContract : BasePresenter<ParkingNavigationView> {
    fun start()
    fun onEventClicked(position: Int, event: EventModel)
    fun onEventViewed(position: Int, event: EventModel)
    fun onSearchBarClicked()
    fun onNotEventSearchClicked()
    fun onBookingSelected(booking: Booking)
    fun setSearchParams(launchUrl: String?, searchParams: PlaceModel?, venueResult: VenueAndUpcomingEventsModel?, searchDate: String?)
}

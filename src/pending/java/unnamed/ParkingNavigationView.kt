package unnamed

import com.ixlarix.android.sdk.bookings.Booking

interface ParkingNavigationView: ForgotPasswordView {

    /**
     * Two overloads, for a venue or a place. Both take an origin string.
     */
    fun navigateToSearchTime(venue: VenueModel, origin: String)

    fun navigateToSearchTime(place: PlaceModel, origin: String)

    fun navigateToMapFragment(place: VenueModel, event: EventModel, token: String)

    fun launchCheckout(checkoutUrl: String, ticketId: Long)

    fun launchParkingPass(currentParkingData: Booking)

    fun showLoading()

    fun hideLoading()

    fun updateVenueName(name: String?)

    fun navigateBackToSearchLocation()

    fun showEventsList(events: List<EventModel>)
}

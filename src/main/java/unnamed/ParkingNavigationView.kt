/*
 * Defines what a parking search screen must support: time search for a venue or place, the map for
 * an event, checkout by URL, a parking pass, a loading indicator, the venue name and an events
 * list.
 */
package unnamed

import com.ixlarix.android.sdk.bookings.Booking

interface ParkingNavigationView: ForgotPasswordView {

    fun navigateToSearchTime(venue: VenueModel, scheduledDateParam: String?)

    fun navigateToSearchTime(place: PlaceModel, scheduledDateParam: String?)

    fun navigateToMapFragment(venue: VenueModel, selectedEvent: EventModel, scheduledDateParam: String?)

    fun launchCheckout(launchUrl: String, eventId: Long)

    fun launchParkingPass(currentParkingData: Booking)

    fun showLoading()

    fun hideLoading()

    fun updateVenueName(name: String?)

    fun navigateBackToSearchLocation()

    fun showEventsList(events: List<EventModel>)
}

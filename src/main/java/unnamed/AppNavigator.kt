package unnamed

import com.ixlarix.android.sdk.bookings.Booking
import com.ixlarix.android.sdk.ticket.Ticket

/**
 * An interface used to navigate the app.
 */
interface AppNavigator : ForgotPasswordView {
    fun launchOnboardingActivity()

    fun launchFlashVerifyPhoneActivity()

    fun showFailedSpgTicketNotLoggedInError()

    fun showSpgOrBleDialog(locationModel: LocationModel)
    fun launchPasswordResetActivity(email: String, resetToken: String)

    fun launchParkingPassActivity(booking: Booking)
    /**
     * Called with no argument, ticket is null.
     */
    fun launchTicketActivity(ticket: Ticket? = null)

    /**
     * This overload takes the booking instead of a ticket.
     */
    fun launchTicketActivity(booking: Booking)

    fun navigateToAccount()
    fun navigateToHome()

    fun navigateToMyParking()

    /**
     * @param coordinates The coordinates to navigate to
     * @param startTime The start of the search, if present
     * @param endTime The end of the search, if present
     */
    fun navigateToMap(coordinates: Coordinates, startTime: String? = null, endTime: String? = null, sellerId: Long? = null)

    fun navigateToMap(venueModel: VenueModel, eventModel: EventModel)

    fun showLocationPermissionNeededError()


    fun navigateToOnDemand(locationModel: LocationModel)

    fun hasLocationPermission(): Boolean

    fun launchEnableLocationPermissionActivity()

    fun showBookingNotFoundError()


    fun navigateToSearchTimes(venueModel: VenueModel)

    fun navigateToSearchEvents(venueWithUpcomingEvents: VenueWithUpcomingEvents, categoryName: String?)


    fun navigateToOsl(locationId: String)


    fun showQuoteExpiredError()

    /**
     * These overloads differ only in whether the quote is passed as a model or by its id.
     */
    fun launchCheckoutActivity(quote: QuoteModel)
    fun launchCheckoutActivity(quoteId: String)

    fun popFragment()




    fun openPlayStorePage()




}

/** A venue with its upcoming events, as the deep-link and event screens pass it. */
typealias VenueWithUpcomingEvents = VenueAndUpcomingEventsModel

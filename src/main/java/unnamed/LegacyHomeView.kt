/*
 * Declares what the presenter may tell the home screen to do: open other screens or activities,
 * show or hide each section and banner, and report errors. Nearly every call is a one-way command;
 * the two friction-free row methods instead return Observables that the presenter subscribes to
 * for row events.
 */
package unnamed

import com.ixlarix.android.sdk.bookings.Booking
import com.ixlarix.android.sdk.ticket.Ticket
import io.reactivex.Observable

/**
 * The older HOME tab (LegacyHomeFragment) as LegacyHomePresenter drives it: recommended and curated
 * locations, friction-free locations, the quick access pass, the monthly parking card and the
 * screens it opens.
 */
interface LegacyHomeView : ForgotPasswordView {
    fun navigateToSearchLocation()
    fun navigateToMyParkingFragment()
    fun navigateToMapFragment(coordinates: CoordinatesModel, searchType: String?, searchName: String?)
    fun navigateToGateAccessScreen(customerId: String)
    fun launchExtendActivity(booking: Booking)
    fun launchParkingPassActivity(booking: Booking, isLiveBooking: Boolean, isCanceledBooking: Boolean)
    fun launchFrictionFreeActivity(ticket: Ticket)
    fun launchFrictionFreeActivity(location: LocationModel)
    fun launchOslExtendActivity(ticket: Ticket)
    fun launchDirectionsApp(destinationName: String, latitude: Double, longitude: Double)
    fun launchVerifyPhoneActivity()
    fun launchLoginActivity()
    fun launchCheckoutActivity(quote: QuoteModel)
    /**
     * This overload starts checkout from a location id and two date strings rather than a prepared
     * quote; the interface fixes no format for the strings.
     */
    fun launchCheckoutActivity(locationId: String, startDate: String, endDate: String)
    fun hideActiveTicketAndPass()
    fun showActiveTicket(ticket: Ticket)
    fun showActiveBooking(booking: Booking)
    fun showFlashMonthlyParkingCard(cardState: Int)
    fun hideFlashMonthlyParkingCard()
    fun showEnableLocationBanner()
    fun hideEnableLocationBanner()
    /**
     * The list is nullable, so implementations must accept null as well as an empty list.
     */
    fun showFrictionFreeLocationsList(locations: List<FrictionFreeLocationsModel>?)
    fun hideFrictionFreeLocationsList()
    /**
     * Each emission carries the row position and its FrictionFreeLocationsModel inside a
     * ListItemModel.
     */
    fun frictionFreeListItemVisible(): Observable<ListItemModel<FrictionFreeLocationsModel>>
    fun frictionFreeListItemClick(): Observable<ListItemModel<FrictionFreeLocationsModel>>
    fun showMapBanner()
    fun hideMapBanner()
    fun showRecommendedList(locations: List<RecommendedLocationModel>?)
    fun hideRecommendedList()
    /**
     * The action for the dialog's go-to-my-parking choice arrives as a lambda.
     */
    fun showFailedPaymentDialog(onGoToMyParkingClickListener: () -> Unit)
    fun showWaitingForUsersLocationMessage()
    fun showMaximumActiveTicketsError()
    fun showBookingCanceledMessage()
    fun showCuratedOptionsLoader()
    fun showCuratedOptionsList(curatedOptions: List<QuoteModel>)
    fun hideCuratedOptions()
    fun showNoCuratedOptionsBanner()
    fun openGateError()
    fun openGateSuccess()
    fun requestLocationPermission()
    fun showLocationPermissionDialog()
}

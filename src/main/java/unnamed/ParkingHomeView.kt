/*
 * Display contract for the parking home screen, extending ForgotPasswordView. Callers use it to
 * show banners, search, park-again locations and the flash monthly card, to navigate to tickets,
 * bookings, checkout and gate access, and to report gate-open results. Of the methods declared
 * here, isLocationPermissionEnabled is the only one that returns a value.
 */
package unnamed

import com.ixlarix.android.sdk.bookings.Booking
import com.ixlarix.android.sdk.ticket.Ticket

interface ParkingHomeView : ForgotPasswordView {
    fun showBookAheadAndOnDemandBanner()
    fun showBookAheadBanner()
    fun showSignUpBanner(isAnonymous: Boolean)
    fun showBookAheadAndOnDemandSearch()
    fun showSearchBar()
    fun showParkAgainLocations(locations: List<RecommendedLocation2>)
    fun showInstallPrompt()
    fun showBookingCanceledMessage()
    fun showFlashMonthlyParkingCard(remainingParkingSpots: Int)
    fun hideFlashMonthlyParkingCard()
    fun showLocationPermissionDialog()
    fun launchDirectionsIntent(address: String, latitude: Double, longitude: Double)
    fun navigateToSignUp()
    fun navigateToActiveTicket(ticket: Ticket)
    fun navigateToExtendOsl(ticket: Ticket)
    /**
     * Both dialog flags default to false, so callers pass them only to open the pass with the
     * extend or rate dialog.
     */
    fun navigateToParkingPass(
        booking: Booking,
        showExtendBookingDialog: Boolean = false,
        showRateDialog: Boolean = false
    )

    fun navigateToExtendBooking(booking: Booking)
    fun navigateToCheckout(locationId: String, startTime: String, endTime: String)
    fun navigateToSearchLocation()
    fun navigateToParkThenPayLocations()
    fun navigateToGateAccessScreen(locationId: String)
    fun openGateSuccess()
    fun openGateError()
    fun isLocationPermissionEnabled(): Boolean
    fun updateQuickAccessPassUiState(quickAccessPassUiState: QuickAccessPassUiState)
}

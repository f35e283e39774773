/*
 * Declares what the parking list presenter can ask of its screen: redraw the list, switch between
 * the signed-out, empty and filled states, open other screens, and show progress and dialogs. It
 * extends ForgotPasswordView, so those calls come along too. Below it, extension functions on
 * AnalyticsHelper fix the element type of each tracked click or impression as Button, Content,
 * Card or Menu. Callers then pass only the object name, the position and the properties.
 */
package unnamed

import com.eldezo.driverApp.home.ui.HeaderSignInSignUp
import com.ixlarix.android.sdk.bookings.Booking
import com.ixlarix.android.sdk.location.Location
import com.ixlarix.android.sdk.ticket.Ticket

/**
 * The PARKING tab: the list of tickets and bookings, the signed-out and empty states, and the
 * screens and dialogs that ParkingPassListPresenter opens from it.
 */
interface ParkingPassListView : ForgotPasswordView {
    fun updateList(list: List<ParkingListItem>)
    fun updateSharedParkingPassIds(sharedParkingPassIds: List<Long>)
    fun addBookingToCalendar(booking: Booking)
    fun launchLoginActivity(mode: LoginScreen.LoginMode)
    fun launchEstimateTotalActivity(location: Location, start: String)
    fun launchExtendActivity(booking: Booking)
    fun launchFrictionFreeActivity(ticket: Ticket)
    fun launchParkingPassActivity(booking: Booking, showReviewDialog: Boolean)
    fun launchReceiptActivity(booking: Booking)
    fun launchDirectionsApplication(location: String, lat: Double, lon: Double)
    /**
     * Two overloads: one for a ticket, and one for a booking that also says whether the driver is
     * a guest.
     */
    fun launchSelectVehicleActivity(ticket: Ticket, vehicleId: Long)
    fun launchSelectVehicleActivity(isGuest: Boolean, booking: Booking, vehicleId: Long)
    fun showChangeVehicleProgressDialog()
    fun hideChangeVehicleProgressDialog()
    fun shareParkingPass(url: String)
    fun reportRateIssue(booking: Booking)
    fun launchSelectGoogleAccountActivity()
    fun showGoogleSignInProgressBar()
    fun hideGoogleSignInProgressBar()
    fun showContactUsDialog()
    fun showGuestModeHeader(state: HeaderSignInSignUp.SignInState, googleSignInButtons: Boolean)
    fun hideGuestModeHeader()
    fun showLoginFailedError()
    fun showBookingCanceledMessage()
    fun showCancelDialog(booking: Booking)
    fun showCancelDialogLoading()
    fun hideCancelDialogLoading()
    fun showLoggedInEmptyList()
    fun showParkingList()
    fun showSignInSignUp(googleSignInButtons: Boolean)
    fun forceNewPageView()
    fun showGoogleSignInOutsideUSDialog()
    fun showMarketingOfferDialog(continuation: () -> Unit)
}

/** The parking list's analytics calls, reported through the page's clicks and impressions. */
fun AnalyticsHelper.clickAction(objectName: String, position: Int = 0, properties: HashMap<String, String> = hashMapOf()) =
    trackClick(objectName, "Button", position, properties)

/**
 * Same shape as clickAction but tagged Content and with no defaults, so position and properties
 * must be given.
 */
fun AnalyticsHelper.contentClickAction(objectName: String, position: Int, properties: HashMap<String, String>) =
    trackClick(objectName, "Content", position, properties)

fun AnalyticsHelper.cardClickAction(objectName: String, position: Int, properties: HashMap<String, String>) =
    trackClick(objectName, "Card", position, properties)

/**
 * Kotlin evaluates the default hashMapOf() on every call, so each impression gets its own empty
 * map rather than a shared one.
 */
fun AnalyticsHelper.impressionAction(objectName: String, position: Int = 0, properties: HashMap<String, String> = hashMapOf()) =
    trackImpression(objectName, "Button", position, properties)

fun AnalyticsHelper.menuImpressionAction(objectName: String, position: Int, properties: HashMap<String, String>) =
    trackImpression(objectName, "Menu", position, properties)

/**
 * Unlike the helpers above, this one lets the caller choose the action and element strings and
 * passes params on as the named properties argument.
 */
fun AnalyticsHelper.trackUserAction(action: String, objectName: String, element: String, params: HashMap<String, String>) =
    trackEvent(action, objectName, element, properties = params)

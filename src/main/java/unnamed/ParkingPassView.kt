/*
 * Declares the calls a parking pass screen must answer. The presenting side pushes finished
 * strings, numbers, lists and flags in, and the view only renders them. Many sections come as a
 * show/hide pair or as one call with a visibility flag, so the caller chooses each section's
 * state. The launch and open calls pass control to other screens or apps.
 * isLocationPermissionEnabled is the only property declared here, so it is the one value the
 * caller reads back instead of pushing in.
 */
package unnamed

import com.ixlarix.android.sdk.bookings.Booking
import com.ixlarix.android.sdk.common.Amenity
import com.ixlarix.android.sdk.location.photo.Photo
import driverapp.eldezo.com.core.util.BarcodeType

/**
 * The parking pass of one booking: what ParkingPassPresenter shows (times, scan code, vehicle,
 * gate, instructions, airport shuttles, amenities, cancel state) and the screens and dialogs it
 * opens.
 */
interface ParkingPassView : ForgotPasswordView {

    /**
     * Takes both a display string and a coordinate pair, so the receiver has a label and a point
     * for the same place.
     */
    fun launchDirectionsApplication(location: String, latitude: Double, longitude: Double)

    fun launchSharePassActivity(url: String)

    /**
     * facilityName may be null, but locationId and bookingId are required, so a viewer can open
     * for a pass that has no facility name.
     */
    fun launchScanCodeViewerActivity(format: BarcodeType, data: String, facilityName: String?, locationId: String, bookingId: Long)

    fun launchExtendBookingActivity(bookingModel: Booking)

    fun addBookingToCalendar(booking: Booking)

    /**
     * selectedVehicleId is nullable, so the picker can open with no vehicle preselected.
     */
    fun launchSelectVehicleActivity(isGuestMode: Boolean, selectedVehicleId: Long?)

    fun launchMyProfileActivity()

    fun launchSignInActivity()

    fun openTicketUrl(url: String)

    /**
     * A read-only property rather than a call, so its value comes from the view's current state
     * each time it is read.
     */
    val isLocationPermissionEnabled: Boolean

    fun showEnableLocationBanner(visible: Boolean)

    fun showEnableBluetoothBanner(visible: Boolean)

    fun requestEnableLocationService()

    fun requestLocationPermission()

    fun showTurnOnBluetoothAndLocationDialog()

    fun closeActivity()

    fun closeActivityWithBookingCanceledStatus(isEvent: Boolean)

    fun updateTimeToTBD()

    /**
     * In the three updateTime calls, isStart chooses whether the start or the end time is set, and
     * endTime may be null when there is none to show.
     */
    fun updateTimeToToday(isStart: Boolean, time: String, endTime: String?)

    fun updateTimeToTomorrow(isStart: Boolean, time: String, endTime: String?)

    fun updateTimeAndDate(isStart: Boolean, date: String, time: String, endTime: String?)

    fun updateAppbar(facilityName: String, address: String, requiredPrintoutLabel: String?)

    fun updateFacilityImage(url: String)

    fun showInstallPrompt(booking: Booking)

    /**
     * Overloaded by the four-argument showSpaceBookedHeader below, which takes a preformatted date
     * and time instead of a minute count. dealHeader is nullable in both.
     */
    fun showSpaceBookedHeader(minutes: Int, isDeal: Boolean, dealHeader: String?)

    fun showTodaySpaceBookedHeader(time: String, isDeal: Boolean, dealHeader: String?)

    fun showTomorrowSpaceBookedHeader(time: String, isDeal: Boolean, dealHeader: String?)

    fun showFloatingInstallButton()

    /**
     * Both colors arrive as strings, so parsing them is left to the implementation.
     */
    fun showColoredPass(backgroundColor: String, textColor: String)

    fun hideChangeVehicle()

    fun hideChangeVehicleLoading()

    fun showChangeVehicleLoading()

    fun showChangeVehicle(vehicleName: String?)

    fun hideNoteForAttendant()

    fun showNoteForAttendant()

    fun hideParkingTypeForAttendant()

    fun showParkingTypeForAttendant(isAttendant: Boolean, isCovered: Boolean)

    fun hidePassValue()

    fun showPassValue(price: String)

    fun hidePricingCode()

    fun showPricingCode(code: String)

    fun hideOpenGateLoading()

    fun showOpenGateLoading()

    fun hideOpenGateButton()

    fun showOpenGateButton()

    /**
     * Takes the raw Long, so any formatting of the number happens in the view.
     */
    fun showPassNumber(passNumber: Long)

    fun hideScanCodeButton()

    fun showScanCodeButton()

    fun hideScanCode()

    fun showScanCode(format: BarcodeType, data: String, location: String?, isEvent: Boolean)

    fun hideRequiresPrintout()

    fun showRequiresPrintout()

    fun hideKnowBeforeYouGo()

    fun showKnowBeforeYouGo(description: String)

    fun showHowToFindIt(description: String, photos: List<Photo>)

    fun showNameOnPass(name: String)

    fun hideNameOnPass()

    fun showNameOnPassInfoDialog()

    fun showSpaceBookedHeader(date: String, time: String, isDeal: Boolean, dealHeader: String?)

    fun updateStartTimeTitle(isArriveBetween: Boolean)

    fun showMinimumParkingHours(minimumHours: Int)

    fun hideMinimumParkingHours()

    fun showTimeExtendedMessage(isTimeOnly: Boolean, dateAndTime: String)

    fun showExtendTimeButton()

    fun hideExtendTimeButton()

    fun showOrHideSharedPass(event: Boolean)

    fun showOpenGateDialog()

    /**
     * returnType is a plain Int and errorMessage may be null, so an implementation must handle an
     * error with no text.
     */
    fun showOpenGateErrorDialog(bookingId: Long, returnType: Int, errorMessage: String?)

    fun showContactUsDialog()

    fun showOpenGateSuccessDialog()

    fun hideGettingToAndReturningInstructions()

    fun showGettingToAndReturningInstructions(toInstructions: String?, fromInstructions: String?)

    /**
     * Here booking is a nullable String, not a Booking object. The to- and from-airport calls
     * share this shape.
     */
    fun showToAirportSection(shuttleTimes: List<ShuttleTime>, booking: String?)

    fun hideToAirportSection()

    fun showFromAirportSection(shuttleTimes: List<ShuttleTime>, booking: String?)

    fun hideFromAirportSection()

    fun showAirportSection()

    fun hideValidationSteps()

    fun showValidationSteps(steps: List<ValidationStepModel>)

    fun hideValidationMessage()

    fun showValidationMessage(message: String)

    fun showAmenities(amenities: List<Amenity>)

    fun hideAmenities()

    /**
     * The only member here that takes a callback, so the banner's action runs code that the caller
     * supplies.
     */
    fun showInstallAppBanner(listener: () -> Unit)

    fun showRatingDialog()

    fun showImageViewer(position: Int, photos: List<Photo>)

    fun showLoading()

    fun hideLoading()

    fun showErrorLoadingBookingToast()

    fun showCancelLoading(isLoading: Boolean)

    /**
     * color is nullable here, unlike the non-null color strings that showColoredPass takes.
     */
    fun showCancellableStatus(isHoldExpired: Boolean, status: String, color: String?)

    fun showCancelBookingConfirmationDialog()
}

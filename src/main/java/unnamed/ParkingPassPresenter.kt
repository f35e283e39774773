/*
 * Drives the parking pass screen for one booking. initialize stores either a ready booking or just
 * its id, and bindView attaches the screen; both must come before start, since rendering does
 * nothing without a view. start renders the booking at once or loads it from the server first.
 * showBooking redraws every section from the booking field, which loading and a successful vehicle
 * change replace and which all click handlers read. Server calls run on the io scheduler, report
 * on the main thread and are collected in one CompositeDisposable that unbindView clears.
 */
package unnamed

import android.bluetooth.BluetoothAdapter
import com.ixlarix.android.sdk.bookings.Booking
import com.ixlarix.android.sdk.location.photo.Photo
import com.ixlarix.android.sdk.validation.DisplayStatus
import driverapp.eldezo.com.core.util.BarcodeType
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import java.time.Duration
import java.time.ZonedDateTime
import javax.inject.Inject

/**
 * The parking pass of one booking, given whole or loaded from the server by id: shows its
 * details and runs its actions against the server (change vehicle, open the gate, cancel).
 * A signed-out holder acts with the booking's authorization code. The pass's validation says
 * which of its details show (pass value, name on pass, printout, steps, colours); an instant app
 * offers to install the app.
 */
class ParkingPassPresenter @Inject constructor(
    private val authenticationManager: AuthenticationManager,
    private val bookingsRepository: BookingsRepository,
    private val isInstantApp: InstantAppChecker,
    private val airportInfoMapper: AirportInfoMapper,
    private val validationStepMapper: ValidationStepModelMapper
) {

    /**
     * Null between unbindView and the next bindView, which is why every callback reaches the
     * screen through view?. and drops the update when there is none.
     */
    private var view: ParkingPassView? = null
    /**
     * unbindView calls clear, not dispose, so the container stays usable and subscriptions made
     * after a rebind are still tracked.
     */
    private val disposables = CompositeDisposable()

    private var isNewBooking = false
    private var isNewExtendedBooking = false
    private var bookingId: Long? = null
    private var booking: Booking? = null
    /**
     * Set on the first offer, so the install button and banner appear once per presenter even
     * though showBooking runs again after a load or a vehicle change.
     */
    private var isInstallOffered = false

    fun initialize(isNewBooking: Boolean, isNewExtendedBooking: Boolean, bookingId: Long?, booking: Booking?) {
        this.isNewBooking = isNewBooking
        this.isNewExtendedBooking = isNewExtendedBooking
        this.bookingId = bookingId
        this.booking = booking
    }

    fun bindView(view: ParkingPassView) {
        this.view = view
    }

    fun unbindView() {
        disposables.clear()
        view = null
    }

    /**
     * With a booking already held, the pass renders at once and no request is made.
     */
    fun start() {
        val booking = booking
        if (booking != null) {
            showBooking(booking)
            return
        }
        // A null bookingId returns here and leaves the screen empty, with no request and no error.
        // Loading states from the stream fall through to else.
        bookingsRepository.loadBookingRemote(bookingId ?: return)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { view?.showLoading() }
            .subscribe { state ->
                when (state) {
                    is RequestState.Success -> {
                        // Storing the loaded booking is what lets the click handlers, which all
                        // start from this field, act on it.
                        this.booking = state.data
                        view?.hideLoading()
                        showBooking(state.data)
                    }
                    is RequestState.Error -> {
                        // Without a booking there is nothing to show, so a load error ends the
                        // screen after the toast.
                        view?.showErrorLoadingBookingToast()
                        view?.closeActivity()
                    }
                    else -> Unit
                }
            }
            .addTo(disposables)
    }

    fun sendPageAnalytics() {
        val booking = booking ?: return
        view?.trackPageView(hashMapOf("booking_id" to booking.id.toString(), "location_id" to booking.location.id))
    }

    /**
     * Read afresh on each call: null for a signed-in driver, so requests go out under the account,
     * and the booking's own code for a signed-out holder.
     */
    private val authorizationCode: String?
        get() = if (authenticationManager.isLoggedInNow()) null else booking?.authorizationCode

    private fun showBooking(booking: Booking) {
        val view = view ?: return
        val location = booking.location
        // Both times must parse as zoned date-times, or parse throws. isPast comes from the end
        // time and gates the scan code, vehicle change, extension, gate, cancellation and
        // Bluetooth banners below.
        val start = ZonedDateTime.parse(booking.startTime)
        val end = ZonedDateTime.parse(booking.endTime)
        val isPast = end.isPast()

        view.updateAppbar(location.name, location.address1, null)
        location.photos.firstOrNull()?.let { view.updateFacilityImage(it.sizes.gallery.url) }
        view.showPassNumber(booking.id)

        val pass = booking.parkingPass
        val validation = pass?.validation
        val display = validation?.display
        view.updateStartTimeTitle(pass?.arriveBy != null)
        if (booking.isTimeTBD) {
            view.updateTimeToTBD()
        } else {
            showTime(view, true, start, pass?.arriveBy)
            showTime(view, false, end, pass?.departAfter)
        }
        // The two flags come from initialize and are not reset, so each redraw repeats the booked
        // header or the extended message; an extension ending today shows only the time.
        if (isNewBooking) {
            showSpaceBookedHeader(view, start)
        }
        if (isNewExtendedBooking) {
            view.showTimeExtendedMessage(end.isToday(), if (end.isToday()) end.formatTime() else end.formatMonthDayTime())
        }

        val format = scanFormat(location.scanFormat)
        val scanCode = booking.scanCode
        // The code shows only with a known format, a code and a booking not yet ended; a location
        // format other than QR or 1D-128B hides it.
        if (scanCode != null && format != null && !isPast) {
            view.showScanCode(format, scanCode, location.name, false)
            view.showScanCodeButton()
        } else {
            view.hideScanCode()
            view.hideScanCodeButton()
        }

        val vehicle = booking.vehicle
        // Past and on-demand bookings cannot change vehicle. The label falls back to the plate
        // number when blank, and a booking with no vehicle passes null.
        if (isPast || booking.isOnDemand) {
            view.hideChangeVehicle()
        } else {
            view.showChangeVehicle(vehicle?.let { it.label.ifBlank { it.licensePlateNumber } })
        }

        view.showOrHideSharedPass(booking.bookingShare != null)
        val currency = location.currency
        // A null display counts as not hidden here, so the value shows whenever the map has the
        // location's currency; for the name on pass below, a null display hides it.
        if (booking.passValue.containsKey(currency) && display?.passValue != DisplayStatus.HIDDEN) {
            view.showPassValue(formatAmountFromMap(booking.passValue, currency))
        } else {
            view.hidePassValue()
        }
        val amenities = pass?.amenities.orEmpty()
        if (amenities.isIndoor || amenities.isOutdoor || amenities.isAttended) {
            view.showParkingTypeForAttendant(amenities.isAttended, amenities.isIndoor)
        } else {
            view.hideParkingTypeForAttendant()
        }
        if (amenities.isAttended) view.showNoteForAttendant() else view.hideNoteForAttendant()
        if (display != null && display.customerName != DisplayStatus.HIDDEN) {
            // First and last names are joined with a space after nulls are dropped: a first name
            // alone gives just that name, and both null give an empty string.
            view.showNameOnPass(listOfNotNull(booking.customer?.firstName, booking.customer?.lastName).joinToString(" "))
        } else {
            view.hideNameOnPass()
        }
        if (validation?.isPrintOutRequired == true) view.showRequiresPrintout() else view.hideRequiresPrintout()
        validation?.displayMessage?.takeIf { it.isNotBlank() }?.let { view.showValidationMessage(it) } ?: view.hideValidationMessage()
        // Steps are hidden on every redraw; they appear only when onParkingInstructionsClicked
        // asks for them.
        view.hideValidationSteps()
        val colors = validation?.validationColors
        // Colours are applied only when both background and font are present; otherwise no colour
        // call is made.
        if (colors?.background != null && colors.font != null) view.showColoredPass(colors.background, colors.font)

        if (pass != null && pass.amenities.isNotEmpty()) view.showAmenities(pass.amenities) else view.hideAmenities()
        val airport = airportInfoMapper.mapAirportInfo(pass?.shuttleTimes, pass?.dropOffInstructions, pass?.pickUpInstructions)
        if (airport.dropOffInstructions != null || airport.pickUpInstructions != null) {
            view.showGettingToAndReturningInstructions(airport.dropOffInstructions, airport.pickUpInstructions)
        } else {
            view.hideGettingToAndReturningInstructions()
        }
        // The airport section is shown when either direction has shuttle times; each direction is
        // then shown, with its on-demand phone, or hidden on its own.
        if (airport.toAirportShuttleTimes.isNotEmpty() || airport.fromAirportShuttleTimes.isNotEmpty()) view.showAirportSection()
        if (airport.toAirportShuttleTimes.isEmpty()) view.hideToAirportSection()
        else view.showToAirportSection(airport.toAirportShuttleTimes, airport.toAirportOnDemandPhone)
        if (airport.fromAirportShuttleTimes.isEmpty()) view.hideFromAirportSection()
        else view.showFromAirportSection(airport.fromAirportShuttleTimes, airport.fromAirportOnDemandPhone)
        location.directions?.let { view.showHowToFindIt(it, location.photos) }
        pass?.disclaimers?.let { view.showKnowBeforeYouGo(it) } ?: view.hideKnowBeforeYouGo()
        if (pass != null && pass.minimumParkingHours > 0) view.showMinimumParkingHours(pass.minimumParkingHours) else view.hideMinimumParkingHours()
        // pricingCodes is non-null once isNullOrEmpty is false. Codes are joined with the default
        // separator, so A1 and B2 become A1, B2.
        if (pass?.pricingCodes.isNullOrEmpty()) view.hidePricingCode() else view.showPricingCode(pass!!.pricingCodes.joinToString())

        // Extension needs a booking not yet ended, not on demand, and a location that supports it;
        // the gate button follows the same first two rules.
        if (!isPast && !booking.isOnDemand && location.isBookingExtensionSupported) view.showExtendTimeButton() else view.hideExtendTimeButton()
        if (isPast || booking.isOnDemand) view.hideOpenGateButton() else view.showOpenGateButton()
        val cancellable = booking.cancellableStatus
        // Cancellation is offered only when the server marks the booking cancellable now and it
        // has not ended; the server's message is passed either way.
        view.showCancellableStatus(cancellable.isCancellableNow && !isPast, cancellable.message, null)

        // A gate that opens over Bluetooth needs Bluetooth on and the location permission.
        val integrations = location.onDemandIntegrations
        val isBluetoothGate = !isPast && (integrations.bleDalmedex.enabled || integrations.bleVend.enabled || integrations.bleFlash.enabled)
        // A missing default adapter counts as off, since a null isEnabled is not true, so a
        // Bluetooth gate on a device without Bluetooth still shows the banner.
        view.showEnableBluetoothBanner(isBluetoothGate && BluetoothAdapter.getDefaultAdapter()?.isEnabled != true)
        view.showEnableLocationBanner(isBluetoothGate && !view.isLocationPermissionEnabled)

        if (isInstantApp.check() && !isInstallOffered) {
            isInstallOffered = true
            view.showFloatingInstallButton()
            view.showInstallAppBanner(::onInstallAppClicked)
        }
    }

    /** [bound] is the pass's arrive-by (for the start) or depart-after (for the end) time, when it has one. */
    private fun showTime(view: ParkingPassView, isStart: Boolean, time: ZonedDateTime, bound: String?) {
        val boundTime = bound?.let { ZonedDateTime.parse(it).formatTime() }
        when {
            time.isToday() -> view.updateTimeToToday(isStart, time.formatTime(), boundTime)
            time.isTomorrow() -> view.updateTimeToTomorrow(isStart, time.formatTime(), boundTime)
            else -> view.updateTimeAndDate(isStart, time.formatMonthDay(), time.formatTime(), boundTime)
        }
    }

    private fun showSpaceBookedHeader(view: ParkingPassView, start: ZonedDateTime) {
        // Whole minutes from now to the start in the start's own zone, truncated: a start 25
        // minutes 40 seconds away gives 25 and the countdown header. A start already passed, or 60
        // or more minutes away, falls through to the today, tomorrow or dated header.
        val minutes = Duration.between(ZonedDateTime.now(start.zone), start).toMinutes()
        when {
            minutes in 0..59 -> view.showSpaceBookedHeader(minutes.toInt(), false, null)
            start.isToday() -> view.showTodaySpaceBookedHeader(start.formatTime(), false, null)
            start.isTomorrow() -> view.showTomorrowSpaceBookedHeader(start.formatTime(), false, null)
            else -> view.showSpaceBookedHeader(start.formatMonthDay(), start.formatTime(), false, null)
        }
    }

    /** The location's scan format, in the names the server gives it; null when none is shown. */
    private fun scanFormat(name: String?): BarcodeType? = when (name) {
        "QR" -> BarcodeType.QR
        "1D-128B" -> BarcodeType.CODE_128
        else -> null
    }

    /**
     * Returns quietly when there is no booking, no known format or no scan code; the click is
     * tracked before the scan code check.
     */
    fun onScanCodeClicked() {
        val booking = booking ?: return
        val format = scanFormat(booking.location.scanFormat) ?: return
        view?.trackClick("ScanCode")
        view?.launchScanCodeViewerActivity(format, booking.scanCode ?: return, null, booking.location.id, booking.id)
    }

    fun onScanCodeButtonClicked() = onScanCodeClicked()

    fun onDirectionsClicked() {
        val booking = booking ?: return
        val entrance = booking.location.entrances.firstOrNull()?.coordinates ?: return
        view?.trackClick("Directions")
        view?.launchDirectionsApplication(booking.location.name, entrance[0].toDouble(), entrance[1].toDouble())
    }

    fun onExtendTimeClicked() {
        val booking = booking ?: return
        view?.trackClick("ExtendPass")
        view?.launchExtendBookingActivity(booking)
    }

    fun onChangeVehicleClicked() {
        val booking = booking ?: return
        view?.trackClick("ChangeVehicle")
        // The first argument is true for a guest; the current vehicle id is null when the booking
        // has none.
        view?.launchSelectVehicleActivity(!authenticationManager.isLoggedInNow(), booking.vehicle?.id)
    }

    fun onVehicleSelected(vehicle: VehicleModel) {
        val booking = booking ?: return
        // A signed-in driver's choice is sent by vehicle id with no authorization code; a guest's
        // choice goes as plate and state through onGuestVehicleSelected.
        if (authenticationManager.isLoggedInNow()) {
            subscribeToVehicleChange(bookingsRepository.changeVehicle(booking.id, null, vehicle.id))
        } else {
            onGuestVehicleSelected(vehicle.licensePlateNumber, vehicle.licensePlateState)
        }
    }

    fun onGuestVehicleSelected(licensePlate: String, licenseState: String?) {
        val booking = booking ?: return
        subscribeToVehicleChange(bookingsRepository.changeVehicle(booking.id, authorizationCode, licensePlate, licenseState))
    }

    fun onVehicleSelectionCancelled() {
        view?.hideChangeVehicleLoading()
    }

    private fun subscribeToVehicleChange(request: io.reactivex.Observable<RequestState<Booking>>) {
        // Unlike the other requests, loading is shown from the stream's Loading state rather than
        // on subscribe. A success replaces the held booking and redraws the whole pass.
        request.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { state ->
                when (state) {
                    is RequestState.Loading -> view?.showChangeVehicleLoading()
                    is RequestState.Success -> {
                        view?.hideChangeVehicleLoading()
                        booking = state.data
                        showBooking(state.data)
                    }
                    is RequestState.Error -> {
                        view?.hideChangeVehicleLoading()
                        showError(state.throwable)
                    }
                }
            }
            .addTo(disposables)
    }

    fun onOpenGateClicked() {
        view?.trackClick("OpenGate")
        view?.showOpenGateDialog()
    }

    /**
     * Runs after the confirmation from onOpenGateClicked. The booking is captured now, so the
     * error dialog reports this booking's id along with the server's message, which may be null.
     */
    fun onOpenGateConfirmed() {
        val booking = booking ?: return
        bookingsRepository.openGate(booking.id, authorizationCode)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { view?.showOpenGateLoading() }
            .subscribe { state ->
                when (state) {
                    is RequestState.Success -> {
                        view?.hideOpenGateLoading()
                        view?.showOpenGateSuccessDialog()
                    }
                    is RequestState.Error -> {
                        view?.hideOpenGateLoading()
                        view?.showOpenGateErrorDialog(booking.id, 0, state.apiError?.message)
                    }
                    else -> Unit
                }
            }
            .addTo(disposables)
    }

    fun onCancelBookingClicked() {
        view?.trackClick("Cancel")
        view?.showCancelBookingConfirmationDialog()
    }

    /**
     * On success the loading state is left on because the screen closes, reporting whether the
     * pass has an event.
     */
    fun onCancelBookingConfirmed() {
        val booking = booking ?: return
        bookingsRepository.cancelBooking(booking.id, authorizationCode)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { view?.showCancelLoading(true) }
            .subscribe { state ->
                when (state) {
                    is RequestState.Success -> view?.closeActivityWithBookingCanceledStatus(booking.parkingPass?.event != null)
                    is RequestState.Error -> {
                        view?.showCancelLoading(false)
                        showError(state.throwable)
                    }
                    else -> Unit
                }
            }
            .addTo(disposables)
    }

    fun onPhotoClicked(position: Int, photo: Photo) {
        view?.showImageViewer(position, booking?.location?.photos ?: listOf(photo))
    }

    fun onBookingHeaderClicked() {
        val booking = booking?.takeIf { it.parkingPass != null } ?: return
        view?.trackClick("Calendar")
        view?.addBookingToCalendar(booking)
    }

    fun onBookingDetailsClicked() {
        val url = booking?.parkingPass?.webUrl ?: return
        view?.trackClick("SharePass")
        view?.launchSharePassActivity(url)
    }

    /** The pass's validation steps; a pass without steps opens its web page, which has its instructions. */
    fun onParkingInstructionsClicked() {
        val pass = booking?.parkingPass ?: return
        val steps = pass.validation?.steps.orEmpty()
        view?.trackClick("ParkingInstructions")
        // Steps are mapped to display models; with no steps and no web URL the tap is tracked but
        // nothing opens.
        if (steps.isNotEmpty()) view?.showValidationSteps(steps.map(validationStepMapper::map))
        else pass.webUrl?.let { view?.openTicketUrl(it) }
    }

    fun onNameOnPassClicked() {
        view?.showNameOnPassInfoDialog()
    }

    /** The name on the pass is the account's: a signed-in driver edits it in the profile, a guest signs in. */
    fun onNameOnPassInfoConfirmed() {
        if (authenticationManager.isLoggedInNow()) view?.launchMyProfileActivity() else view?.launchSignInActivity()
    }

    fun onPrintoutClicked() {
        booking?.parkingPass?.webUrl?.let { view?.openTicketUrl(it) }
    }

    fun onInstallAppClicked() {
        booking?.let { view?.showInstallPrompt(it) }
    }

    fun onEnableBluetoothClicked() {
        view?.showTurnOnBluetoothAndLocationDialog()
    }

    fun onEnableLocationClicked() {
        val view = view ?: return
        // With the permission already granted, the location service itself is asked for; otherwise
        // the permission is requested first.
        if (view.isLocationPermissionEnabled) view.requestEnableLocationService() else view.requestLocationPermission()
    }

    fun onPermissionGranted() {
        view?.showEnableLocationBanner(false)
    }

    private fun showError(throwable: Throwable) {
        if (NetworkUtils.isNetworkError(throwable)) view?.showNetworkError() else view?.showDefaultErrorMessage()
    }
}

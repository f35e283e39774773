/*
 * Drives the parking pass list screen by choosing between guest, signed-in and signed-out layouts
 * from the authentication manager. It streams list items and shared pass ids into the view, and
 * turns taps into analytics calls plus view navigation. onStart renders the current state at once
 * and renders it again on every login-state emission. onStop clears both disposable groups and the
 * cached list, so the next onStart starts over. Repository calls for cancelling, vehicle changes
 * and Google login run on the io scheduler and deliver RequestState values on the main thread,
 * where small handlers map Loading, Success and Error to dialogs and messages. Every view call
 * goes through the nullable view, so callbacks that arrive with no view attached do nothing.
 */
package unnamed

import com.ixlarix.android.sdk.bookings.Booking
import com.ixlarix.android.sdk.ticket.Ticket
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.tasks.Task
import com.eldezo.driverApp.home.ui.HeaderSignInSignUp
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers

/**
 * staticFeatureFlags.isEnabled() is passed to the guest header and the sign-in prompt, and it also
 * decides whether onPageShown logs the GoogleSignIn impression.
 */
class ParkingPassListPresenter(
    private val authenticationManager: AuthenticationManager,
    private val userRepository: UserRepository,
    private val bookingsRepository: BookingsRepository,
    private val ticketsRepository: TicketsRepository,
    private val parkingListItemsUseCase: ParkingListItemsUseCase,
    private val refreshTicketsAndBookingsUseCase: RefreshBookingsUseCase,
    private val staticFeatureFlags: StaticFeatureFlags
) : BasePresenter2<ParkingPassListView>(),
    ParkingPassListContract {

    override fun onStart() {
        // The screen renders synchronously first, so it reflects the current state before
        // isLoggedIn emits anything.
        onUserStateChanged()

        // Each emission runs onUserStateChanged again; the subscription is held in disposables, so
        // onStop ends it.
        authenticationManager.isLoggedIn()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe { onLoginStateEmitted(it) }
            .addTo(disposables)
    }

    /**
     * The view is going away (MyParkingFragment's view is destroyed): its subscriptions end, and
     * the next onStart subscribes again.
     */
    override fun onStop() {
        disposables.clear()
        parkingDataDisposables.clear()
        parkingListItems = null
    }

    private fun onLoginStateEmitted(isLoggedIn: Boolean) {
        // The emitted flag is not consulted here; the state is read again from isGuestMode and
        // isLoggedInNow.
        onUserStateChanged()
    }

    private fun onUserStateChanged() {
        // Guest mode is tested before login, so a guest gets the guest header and the list
        // whatever isLoggedInNow returns. The guest and logged-in branches both subscribe to
        // parking data; only the signed-out branch shows the sign-in prompt without a list.
        if (authenticationManager.isGuestMode()) {
            view?.showGuestModeHeader(HeaderSignInSignUp.SignInState.GUEST_MODE, staticFeatureFlags.isEnabled())
            view?.showParkingList()
            subscribeToParkingData()

        } else if (authenticationManager.isLoggedInNow()) {
            view?.hideGuestModeHeader()
            subscribeToParkingData()
            // The refresh is subscribed without a handler and is not added to disposables, so
            // onStop does not dispose it.
            refreshTicketsAndBookingsUseCase().subscribe()

        } else {
            view?.hideGuestModeHeader()
            view?.showSignInSignUp(staticFeatureFlags.isEnabled())
        }
    }

    override fun getScreenName(): String {
        // This is the analytics screen name, so it follows login state only and reports guests as
        // SignedOutParkingPass.
        return if (authenticationManager.isLoggedInNow()) "MyPasses" else "SignedOutParkingPass"
    }

    override fun onSwipeDirection(
        direction: String
    ) {
        val params = hashMapOf<String, String>(
            "direction" to direction
        )
        view?.trackUserAction(
            "Swipe",
            "ParkingPassList",
            "List",
            params = params
        )
    }

    /**
     * On-demand bookings are logged as ParkingInfo content and open the receipt. All other
     * bookings are logged as a ParkingPass card and open the pass screen with false, where
     * onDetailsRequested passes true.
     */
    override fun onBookingClicked(pos: Int, booking: Booking) {

        val params = bookingParams(booking)

        when {
            booking.isOnDemand -> {
                view?.apply {
                    contentClickAction("ParkingInfo", pos, params)
                }
                view?.launchReceiptActivity(booking)
            }
            else -> {
                view?.apply {
                    cardClickAction("ParkingPass", pos, params)
                }
                view?.launchParkingPassActivity(booking, false)
            }
        }
    }

    override fun onTicketClicked(pos: Int, ticket: Ticket) {
        val params = ticketParams(ticket)
        view?.contentClickAction(
            "ParkingInfo",
            pos,
            params
        )
        view?.launchFrictionFreeActivity(ticket)
    }

    override fun onEstimateTotalClicked(pos: Int, ticket: Ticket) {
        val params = ticketParams(ticket)
        view?.clickAction("EstimateTotal", pos, params)
        view?.launchEstimateTotalActivity(ticket.getLocation(), ticket.parkingStart)
    }

    override fun onExtendClicked(pos: Int, booking: Booking, fromOverflow: Boolean) {
        view?.apply {
            // Taps from the overflow menu and inline taps open the same extend screen but log
            // different action names.
            if (fromOverflow) {
                clickAction("ExtendPassOverFlow", pos)
            } else {
                clickAction("ExtendPass", pos)
            }
            launchExtendActivity(booking)
        }
    }

    override fun onDirectionsClicked(pos: Int, booking: Booking) {
        view?.clickAction("Directions", pos)
        val locationName: String = booking.location.name
        // The booking must have at least one entrance whose coordinates hold two or more values.
        // Index 0 is read as latitude and index 1 as longitude.
        val entrance =
            booking.location.entrances[0].coordinates
        // Going through Float keeps only single precision, so a value such as 40.7127753 may reach
        // the directions app slightly rounded.
        val latitude: Double = entrance[0].toFloat().toDouble()
        val longitude: Double = entrance[1].toFloat().toDouble()

        view?.launchDirectionsApplication(locationName, latitude, longitude)
    }

    override fun cancelBooking(booking: Booking) {
        // Logged-in users cancel with no code; everyone else sends the booking's authorization
        // code, which may itself be null.
        val authCode =
            if (authenticationManager.isLoggedInNow()) null else booking.authorizationCode

        bookingsRepository.cancelBooking(booking.id, authCode)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { onCancelBookingState(it) }
            .addTo(disposables)
    }

    override fun onTicketViewed(position: Int, ticket: Ticket) {
        view?.apply {
            val trackerParams = ticketParamsWithStatus(ticket)
            clickAction("ViewTicket", position, trackerParams)
            launchFrictionFreeActivity(ticket)
        }
    }

    override fun changeVehicle(booking: Booking, licensePlate: String, licenseState: String?) {
        // The authorization code is preferred, the share code is the fallback, and null is sent
        // when the booking has neither.
        val authCode = booking.authorizationCode ?: booking.bookingShare?.shareCode

        bookingsRepository.changeVehicle(booking.id, authCode, licensePlate, licenseState)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { handleSaveVehicleRequestState(it) }
            .addTo(disposables)
    }

    override fun changeVehicleModel(booking: Booking, vehicleModel: VehicleModel) {
        // Logged-in users change the vehicle by model id. Other users fall back to the plate-based
        // changeVehicle, using the model's plate number and state.
        if (authenticationManager.isLoggedInNow()) {
            val authCode = booking.authorizationCode ?: booking.bookingShare?.shareCode

            bookingsRepository.changeVehicle(booking.id, authCode, vehicleModel.id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { handleSaveVehicleRequestState(it) }
                .addTo(disposables)
        } else {
            changeVehicle(
                booking,
                vehicleModel.licensePlateNumber,
                vehicleModel.licensePlateState
            )
        }
    }

    override fun changeTicketVehicle(ticket: Ticket, vehicleModel: VehicleModel) {
        // Tickets change the vehicle by model id only, with no authorization code, and share the
        // booking progress and error handler.
        ticketsRepository.changeVehicle(ticket.id, vehicleModel.id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { handleSaveVehicleRequestState(it) }
            .addTo(disposables)
    }

    override fun sharePass(pos: Int, booking: Booking) {
        view?.clickAction("SharePass", pos)
        // The share sheet opens only when the URL is non-null.
        val passUrl = booking.parkingPass?.webUrl
        passUrl?.let { view?.shareParkingPass(it) }
    }

    override fun onTicketContactClicked(pos: Int, ticket: Ticket) {
        view?.apply {
            val trackerParams = ticketParams(ticket)
            clickAction("ContactSupport", pos, trackerParams)
            showContactUsDialog()
        }
    }

    override fun onTicketChangeVehicleClicked(pos: Int, ticket: Ticket) {
        view?.apply {
            val trackerParams: HashMap<String, String> = ticketParams(ticket)
            clickAction("ChangeVehicle", pos, trackerParams)
            // -1L is passed when the ticket has no vehicle, so the selection screen receives a
            // value in every case.
            val vehicleId = ticket.getVehicle()?.id ?: -1L
            launchSelectVehicleActivity(ticket, vehicleId)
        }
    }

    override fun onTicketOptionsClicked(position: Int, ticket: Ticket) {
        // This prefix is joined with each action name by trackEvent and trackImpression; for
        // ticket 42 the More click is logged as "ticket-42-More".
        val impressionId = "ticket-${ticket.id}-"
        val impressionParams = ticketParams(ticket)

        //Parking Information Impression
        trackImpression(
            impressionId,
            "ParkingInfo",
            "Content",
            position,
            impressionParams
        )

        //Track More Click
        val trackMoreParams = ticketParamsWithStatus(ticket)
        // More is logged for every ticket, with a StatusSection of Active or Past. The
        // EstimateTotal and ChangeVehicle events below depend on upcoming and active status, and
        // both can fire for the same ticket.
        trackEvent(
            impressionId,
            "More",
            position,
            trackMoreParams
        )

        //Track Estimate Total Click
        if (ticket.isUpcomingTicket()) {
            trackEvent(
                impressionId,
                "EstimateTotal",
                position,
                impressionParams
            )
        }

        //Track Change Vehicle Click
        if (ticket.isActiveTicket()) {
            trackEvent(
                impressionId,
                "ChangeVehicle",
                position,
                impressionParams
            )
        }

        // Only the exact status "payment_failed" gets the PaymentFailed impression and the
        // UpdatePayment event; any other status, including null, logs ViewTicket.
        when (ticket.status) {
            "payment_failed" -> {
                trackImpression(
                    impressionId,
                    "PaymentFailed",
                    "Content",
                    position,
                    impressionParams
                )
                trackEvent(
                    impressionId,
                    "UpdatePayment",
                    position,
                    impressionParams
                )
            }
            else -> trackEvent(
                impressionId,
                "ViewTicket",
                position,
                ticketParamsWithStatus(ticket)
            )
        }
    }

    override fun onTicketMoreClicked(pos: Int, ticket: Ticket) {
        view?.apply {
            val trackerParams = ticketParamsWithStatus(ticket)
            clickAction("More", pos, trackerParams)
        }
    }

    override fun onUpdatePaymentClicked(pos: Int, ticket: Ticket) {
        view?.apply {
            val trackerParams = ticketParams(ticket)
            clickAction("UpdatePayment", pos, trackerParams)
            launchFrictionFreeActivity(ticket)
        }
    }

    override fun onBookingOptionsClicked(pos: Int, booking: Booking) {
        val trackerParams = bookingParams(booking)
        // On-demand bookings log a single More click with status. The menu and item impressions
        // below are logged only for bookings that are not on demand.
        if (booking.isOnDemand) {
            view?.clickAction("More", pos, bookingParamsWithStatus(booking))
        } else {
            view?.apply {
                clickAction("PassListOption", pos, trackerParams)
                menuImpressionAction("PassListMenu", pos, trackerParams)

                when {
                    // The outer branch has already excluded on-demand bookings, so here
                    // isOnDemandOrPast picks out past bookings, which log only ReportRate.
                    booking.isOnDemandOrPast -> {
                        impressionAction("ReportRate", pos, trackerParams)
                    }
                    else -> {
                        impressionAction("Calendar", pos, trackerParams)
                        impressionAction("Directions", pos, trackerParams)
                        impressionAction("ReportRate", pos, trackerParams)
                        impressionAction("ContactSupport", pos, trackerParams)

                        if (booking.isExtendable()) {
                            impressionAction(
                                "ExtendPassOverFlow",
                                pos,
                                trackerParams
                            )
                        }
                    }
                }
            }
        }
    }

    override fun onBookingDetailsOptions(pos: Int, booking: Booking) {
        val trackerParams = bookingParams(booking)
        // Same prefix scheme as tickets; booking 7 yields ids such as "booking-7-Cancel".
        val impressionId = "booking-${booking.id}-"

        if (booking.isOnDemand) {
            trackImpression(
                impressionId,
                "ParkingInfo",
                "Content",
                pos,
                trackerParams
            )
            trackEvent(
                impressionId,
                "More",
                pos,
                bookingParamsWithStatus(booking)
            )
            trackEvent(
                impressionId,
                "ViewReceipt",
                pos,
                trackerParams
            )
        } else {
            trackImpression(
                impressionId,
                "ParkingPass",
                "Card",
                pos,
                trackerParams
            )
            trackEvent(impressionId, "PassListOption", pos, trackerParams)
        }

        // These three checks run for every booking, on-demand or not, and are independent, so any
        // combination of Cancel, ChangeVehicle and ExtendPass may be logged.
        if (booking.isCancellableNow()) {
            trackEvent(impressionId, "Cancel", pos, trackerParams)
        }

        if (booking.hasLicensePlateRequired()) {
            trackEvent(impressionId, "ChangeVehicle", pos, trackerParams)
        }

        if (booking.isExtendable()) {
            trackEvent(impressionId, "ExtendPass", pos, trackerParams)
        }
    }

    override fun onSignInClicked() {
        view?.apply {
            clickAction("SignIn")
            launchLoginActivity(LoginScreen.LoginMode.SIGN_IN)
        }
    }

    override fun onGoogleSignInClicked() {
        view?.clickAction("GoogleSignIn")
        view?.launchSelectGoogleAccountActivity()
    }

    override fun onSignUpClicked() {
        view?.apply {
            clickAction("SignUp")
            launchLoginActivity(LoginScreen.LoginMode.SIGN_UP)
        }
    }

    override fun onReportRateClicked(pos: Int, booking: Booking) {
        view?.apply {
            clickAction("ReportRate", pos)
            reportRateIssue(booking)
        }
    }

    override fun onAddToCalendarClicked(pos: Int, booking: Booking) {
        view?.apply {
            clickAction("Calendar", pos)
            addBookingToCalendar(booking)
        }
    }

    override fun onContactClicked(pos: Int, booking: Booking) {
        view?.apply {
            clickAction("ContactSupport", pos)
            showContactUsDialog()
        }
    }

    override fun onCancelClicked(pos: Int, booking: Booking) {
        view?.apply {
            clickAction("Cancel", pos)
            showCancelDialog(booking)
        }
    }

    override fun onChangeVehicleClicked(pos: Int, booking: Booking, isGuest: Boolean) {
        view?.apply {
            clickAction("ChangeVehicle", pos)
            // The isGuest argument is not read; entry-pass mode comes from the live login state
            // instead.
            val isEntryPass = !authenticationManager.isLoggedInNow()
            val vehicleId = booking.vehicle?.id ?: -1L
            launchSelectVehicleActivity(isEntryPass, booking, vehicleId)
        }
    }

    override fun onViewReceiptClicked(pos: Int, booking: Booking) {
        view?.apply {
            val params = bookingParams(booking)
            val action = "ViewReceipt"

            clickAction(action, pos, params)
            launchReceiptActivity(booking)
        }
    }

    override fun onCancelSuccess() {
        view?.forceNewPageView()
        view?.showBookingCanceledMessage()
    }

    override fun onDetailsRequested(booking: Booking) {
        view?.launchParkingPassActivity(booking, true)
    }

    override fun onPageShown() {
        view?.trackPageView()
        // Sign in / sign up impressions are only tracked for signed-out users
        if (!authenticationManager.isGuestMode() && !authenticationManager.isLoggedInNow()) {
            view?.impressionAction("SignUp")
            view?.impressionAction("SignIn")
            if (staticFeatureFlags.isEnabled()) {
                view?.impressionAction("GoogleSignIn")
            }
        }
    }

    private fun handleSaveVehicleRequestState(resource: RequestState<*>) {
        // The progress dialog is hidden on both Error and Success. Network failures get their own
        // message, and every other error gets the default one.
        when (resource) {
            is RequestState.Loading -> view?.showChangeVehicleProgressDialog()
            is RequestState.Error -> {
                view?.hideChangeVehicleProgressDialog()
                when {
                    NetworkUtils.isNetworkError(resource.throwable) -> view?.showNetworkError()
                    else -> view?.showDefaultErrorMessage()
                }
            }
            is RequestState.Success -> view?.hideChangeVehicleProgressDialog()
        }
    }

    private val parkingDataDisposables = CompositeDisposable()

    private fun subscribeToParkingData() {
        // Clearing first drops any earlier subscriptions. Otherwise onStart and each login
        // emission would each add another pair of live streams.
        parkingDataDisposables.clear()
        parkingListItemsUseCase.observeListItems()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { onParkingListLoaded(it) }
            .addTo(parkingDataDisposables)

        // Shared pass ids stream separately from the list, and they are forwarded on every
        // emission with no duplicate check.
        bookingsRepository.observeBookingIds()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { onSharedPassIdsLoaded(it) }
            .addTo(parkingDataDisposables)
    }

    /**
     * Last list rendered. It is used by onParkingListLoaded to suppress duplicate updates and is
     * cleared when the view goes away.
     */
    private var parkingListItems: List<ParkingListItem>? = null

    private fun onParkingListLoaded(items: List<ParkingListItem>) {
        // Lists are compared element by element, in order. The cache starts as null, so the first
        // emission always renders, even an empty one.
        if (parkingListItems == items) {
            return
        }

        parkingListItems = items
        // An empty list shows the logged-in empty state, even for a guest.
        if (items.isNotEmpty()) {
            view?.showParkingList()
            // The cache was assigned from the non-null items on the line above, so the !! cannot
            // fail here.
            view?.updateList(parkingListItems!!)
        } else {
            view?.showLoggedInEmptyList()
        }
    }

    private fun onSharedPassIdsLoaded(sharedPassIds: List<Long>) {
        view?.updateSharedParkingPassIds(sharedPassIds)
    }

    override fun onGoogleSignInResult(completedTask: Task<GoogleSignInAccount>) {
        // When no account comes back, the method does nothing: there is no error message and no
        // progress bar.
        val signInAccount = completedTask.getAccountOrNull()

        signInAccount?.let {
            // Missing token, email or name fields are sent as empty strings, not null.
            val idToken = it.idToken.orEmpty()
            val email = it.email.orEmpty()
            val firstName = it.givenName.orEmpty()
            val lastName = it.familyName.orEmpty()
            loginWithGoogle(idToken, email, firstName, lastName)
        }
    }

    private fun loginWithGoogle(idToken: String, email: String, givenName: String, familyName: String) {
        userRepository.loginWithGoogle(idToken, email, givenName, familyName)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { onGoogleLoginState(it) }
            .addTo(disposables)
    }

    /**
     * Each state is matched once; a state of any other type falls through and changes nothing.
     */
    private fun onGoogleLoginState(state: RequestState<*>) {
        when {
            state is RequestState.Success -> {
                onGoogleSignInSuccess()
            }
            state is RequestState.Loading -> {
                view?.showGoogleSignInProgressBar()
            }
            state is RequestState.Error -> {
                onGoogleSignInError()
            }
        }
    }

    private fun onGoogleSignInSuccess() {
        view?.hideGoogleSignInProgressBar()
        view?.forceNewPageView()
        // The view is reset to an empty list and the empty state; parkingListItems is left as it
        // was, so later list emissions are still compared against it.
        view?.updateList(emptyList())
        view?.showLoggedInEmptyList()
        // The extra dialog is shown only when isOutsideUnitedStates() is true, and only after the
        // list reset above.
        if (isOutsideUnitedStates()) {
            view?.showGoogleSignInOutsideUSDialog()
        }
    }

    private fun onGoogleSignInError() {
        view?.hideGoogleSignInProgressBar()
        view?.showLoginFailedError()
    }

    private fun onCancelBookingState(state: RequestState<*>) {
        // A successful cancel shows the same message as onCancelSuccess but does not force a new
        // page view.
        when (state) {
            is RequestState.Loading -> view?.showCancelDialogLoading()
            is RequestState.Success -> {
                view?.hideCancelDialogLoading()
                view?.showBookingCanceledMessage()
            }
            is RequestState.Error -> {
                view?.hideCancelDialogLoading()
                // The throwable goes to showError, which is inherited and not defined in this
                // class.
                showError(state.throwable)
            }
        }
    }

    /**
     * The click id is the prefix joined with the action, and the action is also passed on by
     * itself; e.g. prefix "booking-7-" and action "Cancel" give "booking-7-Cancel".
     */
    private fun trackEvent(
        prefix: String,
        action: String,
        pos: Int,
        trackerParams: HashMap<String, String>
    ) = view?.trackClick(prefix + action, action, pos, trackerParams)

    /**
     * The impression id is built the same way: the prefix plus the experiment name, so
     * "ticket-42-" and "ParkingInfo" give "ticket-42-ParkingInfo".
     */
    private fun trackImpression(
        impressionId: String,
        experiment: String,
        testCase: String,
        position: Int,
        params: HashMap<String, String>
    ) = view?.trackImpression(impressionId + experiment, experiment, testCase, position, params)

    /**
     * A new map is built on every call, so callers may add keys without affecting other events.
     */
    private fun bookingParams(booking: Booking): HashMap<String, String> {
        return hashMapOf("booking_id" to booking.id.toString())
    }

    private fun ticketParams(ticket: Ticket): HashMap<String, String> {
        return hashMapOf("ticket_id" to ticket.id.toString())
    }

    private fun bookingParamsWithStatus(booking: Booking): HashMap<String, String> {
        // For bookings, any on-demand or past booking counts as Past, and all others count as
        // Active.
        val status = when {
            booking.isOnDemandOrPast -> "Past"
            else -> "Active"
        }
        // The status key is added to the new map from bookingParams, so the plain bookingParams
        // maps used elsewhere do not carry it.
        return bookingParams(booking).apply {
            put("StatusSection", status)
        }
    }

    private fun ticketParamsWithStatus(ticket: Ticket): HashMap<String, String> {
        // For tickets the rule runs the other way: active or upcoming counts as Active, and
        // everything else, including unknown statuses, counts as Past.
        val status = when {
            (ticket.isActiveTicket() || ticket.isUpcomingTicket()) -> "Active"
            else -> "Past"
        }
        return ticketParams(ticket).apply {
            put("StatusSection", status)
        }
    }
}

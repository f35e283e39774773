/*
 * Runs a home screen by loading recommended locations, the user's position, nearby drive-up
 * ("friction free") locations or curated quotes, local tickets and bookings, a quick-access pass
 * card and a monthly gate card, and passing each result and analytics event to the attached view.
 * start() loads the screen and runs again whenever location permission changes. resume() restarts
 * the monthly-card flow. Most Rx subscriptions go into disposables, but drive-up requests go into
 * disposables3 so that each new location fix can drop a pending one. Click handlers depend on
 * fields written by earlier loads: quickAccessPass for tracking params, and failedTicket and
 * hasMaximumTickets for drive-up clicks.
 */
package unnamed

import android.content.Context
import com.ixlarix.android.sdk.bookings.Booking
import com.ixlarix.android.sdk.ticket.Ticket
import com.forter.mobile.fortersdk.models.TrackType
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import kotlinx.coroutines.Job
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

/**
 * staticFeatureFlags.isEnabled() decides whether a location fix loads drive-up locations or
 * curated options. generalPreferenceManager.isActive records that the permission dialog has been
 * shown.
 */
class LegacyHomePresenter(
    private val getRecommendedLocationUseCase: ItemsFetcher,
    private val quoteRepository: QuoteRepository,
    private val userLocationProvider: UserLocationProvider,
    private val forterManager: TrackingService,
    private val bluetoothAdapter: ArriveBluetoothAdapter,
    private val ticketsRepository: TicketsRepository,
    private val bookingsRepository: BookingsRepository,
    private val quickAccessPassUseCase: ItemsSource,
    private val staticFeatureFlags: StaticFeatureFlags,
    private val generalPreferenceManager: Toggles,
    private val getNearbyFrictionFreeLocationsUseCase: GetNearbyFrictionFreeLocationsUseCase,
    private val flashMonthlyCustomerManager: CustomerStore,
    private val locationServiceStateUseCase: LocationServiceStateUseCase
) : BasePresenter2<LegacyHomeView>(), LegacyHomeContract {

    private var hasMaximumTickets: Boolean = false
    /**
     * Set only from a successful fix that has both latitude and longitude, so a non-null value
     * always carries coordinates.
     */
    private var userLocation: UserLocationModel? = null
    /**
     * Remembers whether the last fetch returned items, so loadRecommendedLocations can show the
     * list right away before the next fetch completes.
     */
    private var hasRecommendedLocations: Boolean = false
    /**
     * The first failed local ticket, or null when none is failed. A drive-up click checks it
     * before hasMaximumTickets.
     */
    private var failedTicket: Ticket? = null
    /**
     * The first item of the latest quick-access response. It is null after a dismissal or an empty
     * response. The tracking calls in the click handlers read its params.
     */
    private var quickAccessPass: BookingOrTicket? = null
    /**
     * Once set, it stays true for the life of the presenter, so every later quick-access response
     * hides the card.
     */
    private var isQuickAccessPassDismissed = false
    /**
     * Set only by a successful drive-up response, including an empty one. This lets start() show
     * the curated loader and map banner instead of waiting for a response.
     */
    private var hasLoadedFrictionFreeLocations = false
    /**
     * Cached so that start() can show the list again without waiting for a new request.
     */
    private var frictionFreeLocations: List<FrictionFreeLocationsModel> = emptyList()

    /**
     * Cleared on each new location fix and in onDestroy, which drops any drive-up request still
     * running.
     */
    private val disposables3: CompositeDisposable = CompositeDisposable()

    /**
     * Cancelled at the start of each resume() so that repeated resumes never leave two collectors
     * updating the monthly card.
     */
    private var flashMonthlyJob: Job? = null
    private var curatedOptionsJob: Job? = null

    /**
     * Written by setLocationPermission, onLocationGranted and updateLocationPermission. It is read
     * by start(), by the monthly-card combine lambda on every emission, and by onSearchBarClosed.
     */
    private var hasLocationPermission = false

    override fun attachView(view: LegacyHomeView) {
        // The base attach runs first, so view is set before the list-item streams below are
        // subscribed.
        super.attachView(view)

        view.frictionFreeListItemVisible()
            .subscribe { model -> handleFrictionFreeListItemVisible(model)}
            .addTo(disposables)

        view.frictionFreeListItemClick()
            .subscribe{ model -> handleFrictionFreeListItemClick(model)}
            .addTo(disposables)
    }
    // Quick access click event
    override fun onExtendTicket(ticket: Ticket) {
        // Like the other pass handlers, this reads quickAccessPass!!.params, so it relies on
        // handleQuickAccessPassResponse having stored the pass that the card shows.
        view?.trackClick("Extend", 0, quickAccessPass!!.params)
        view?.launchOslExtendActivity(ticket)
    }
    override fun onBookingExtend(booking: Booking) {
        view?.trackClick("Extend", 0, quickAccessPass!!.params)
        view?.launchExtendActivity(booking)
    }
    override fun onViewPassTicket(ticket: Ticket) {
        view?.trackClick("ViewPass", 0, quickAccessPass!!.params)
        view?.launchFrictionFreeActivity(ticket)
    }

    override fun onViewPass(booking: Booking) {
        view?.trackClick("ViewPass", 0, quickAccessPass!!.params)
        view?.launchParkingPassActivity(booking, false, false)
    }

    override fun onHideActive() {
        // Besides hiding the card, this marks it dismissed, so the delayed quick-access load and
        // any later start() keep it hidden.
        view?.hideActiveTicketAndPass()

        quickAccessPass = null
        isQuickAccessPassDismissed = true
    }

    // Ticket & Booking event
    override fun onBookingClicked(booking: Booking) {
        // The two flags passed to launchParkingPassActivity tell this call apart from onViewPass
        // (false, false) and onBookingDetails (false, true).
        view?.launchParkingPassActivity(booking, true, false)
    }
    override fun onBookingDetails(booking: Booking) {
        view?.launchParkingPassActivity(booking, false, true)
    }
    override fun onGetDirections(booking: Booking) {
        view?.trackClick("GetDirections", 0, quickAccessPass!!.params)
        val location = booking.location
        // Uses only the first entrance. Its coordinates list is read as index 0 for latitude and
        // index 1 for longitude.
        val latitude = location.entrances[0].coordinates[0].toDouble()
        val longitude = location.entrances[0].coordinates[1].toDouble()
        view?.launchDirectionsApp(
            destinationName = location.name,
            latitude = latitude,
            longitude = longitude
        )
    }
    override fun onBookingCanceled() {
        view?.showBookingCanceledMessage()
    }
    // Locations List event
    override fun onViewMonthlyPass() {
        view?.trackClick("ViewMonthlyPass")
        view?.navigateToGateAccessScreen(flashMonthlyCustomerManager.getCustomerId().orEmpty())
    }
    override fun onMonthlySlideComplete(context: Context) {
        view?.trackClick("OpenGate")

        // The gate call runs only while the lifecycle is at least STARTED.
        getLifecycleScope()?.launchWhenStarted {
            // runCatching turns a thrown exception into a failure, so only a call that returns
            // true counts as success. False, null or an exception all show the gate error.
            val result = runCatching {
                FlashMonthlyBleManager.openMonthly(
                    context,
                    flashMonthlyCustomerManager.getCustomerId().orEmpty()
                )
            }
            if (result.isSuccess && result.getOrNull() == true) {
                view?.openGateSuccess()
            } else {
                view?.openGateError()
            }
        }
    }
    override fun onViewScanCode() {
        view?.trackClick("ViewScanCode")
        view?.navigateToGateAccessScreen(flashMonthlyCustomerManager.getCustomerId().orEmpty())
    }
    override fun onResumeSearch() {
        // Has the same effect on state as onHideActive, but does not ask the view to hide the
        // card.
        isQuickAccessPassDismissed = true
        quickAccessPass = null
    }
    override fun onDirectionSwipe(direction: String) {
        val params = hashMapOf("direction" to direction)
        view?.trackUserAction("Swipe", "BookAgain", "List", params = params)
    }
    override fun onLocationGranted() {
        hasLocationPermission = true
        // Granting permission reruns the whole load, which now also fetches the location and
        // nearby options.
        start()
    }
    override fun onEnableLocation() {
        view?.trackClick("EnableLocation")
        view?.requestLocationPermission()
    }
    override fun onViewMap() {
        view?.trackClick("ViewMap")
        // Without a location fix, the user gets a waiting message instead of the map.
        val coordinates = toCoordinates(userLocation)
        if (coordinates != null) {
            view?.navigateToMapFragment(coordinates, null, null)
        } else {
            view?.showWaitingForUsersLocationMessage()
        }
    }
    override fun onSearchBarClosed() {
        view?.trackDismiss("SearchBar")
        view?.trackView("SearchBar")
        // The EnableLocation banner view is logged again only while permission is missing, since
        // the banner is shown only in that state.
        if (!hasLocationPermission) view?.trackView("EnableLocation")
        sendQuickAccessPassImpressions()
    }
    override fun onSearchBarClick() {
        view?.trackClick("SearchBar")
        view?.navigateToSearchLocation()
    }
    //Quote List event
    override fun onParkHere(position: Int, quote: QuoteModel) {
        view?.trackView(quote.location.id, "ParkHere", position, hashMapOf())
    }

    override fun onParkHereCheckout(position: Int, quote: QuoteModel) {
        view?.trackClick("ParkHere", position)
        view?.launchCheckoutActivity(quote)
    }

    // Booking Again event
    override fun onRecommendedBookAgain(position: Int, recommendedLocation: RecommendedLocationModel) {
        view?.trackView(recommendedLocation.locationId, "BookAgain", position, hashMapOf())
    }
    override fun onBookAgain(position: Int, recommendedLocation: RecommendedLocationModel) {
        view?.trackClick("BookAgain", position)
        forterManager.trackAction(TrackType.OTHER)
        view?.launchCheckoutActivity(
            locationId = recommendedLocation.locationId,
            startDate = recommendedLocation.startTime.formatIsoWithMillis(),
            endDate = recommendedLocation.endTime.formatIsoWithMillis()
        )
    }
    // Override
    override fun start() {
        // Recommended locations load whether or not permission is granted. The location-dependent
        // parts below depend on hasLocationPermission.
        loadRecommendedLocations()

        if (hasLocationPermission) {
            view?.hideEnableLocationBanner()
            loadLocation()
            if (frictionFreeLocations.isNotEmpty()) {
                view?.showFrictionFreeLocationsList(frictionFreeLocations)
            } else {
                view?.hideFrictionFreeLocationsList()
                // With the drive-up flag on and no response yet, nothing is shown here, and
                // loadFrictionFreeLocations decides later. With the flag off, or after an empty
                // drive-up result, the curated loader and map banner appear at once.
                if (hasLoadedFrictionFreeLocations || !staticFeatureFlags.isEnabled()) {
                    view?.showCuratedOptionsLoader()
                    view?.showMapBanner()
                }
            }
        } else {
            view?.showEnableLocationBanner()
            view?.hideCuratedOptions()
            // The permission dialog is shown at most once, because isActive is set to true right
            // after it is shown.
            if (!generalPreferenceManager.isActive) {
                view?.showLocationPermissionDialog()
                generalPreferenceManager.isActive = true
            }
        }

        // Hides any stale pass before the delayed quick-access load decides again whether to show
        // one.
        view?.hideActiveTicketAndPass()
        loadTicketsAndBookings()
        loadQuickAccessPass()
    }
    override fun setLocationPermission(permission: Boolean) {
        hasLocationPermission = permission
    }
    fun updateLocationPermission(granted: Boolean) {
        // Reloads only on an actual change, so a resume with unchanged permission does not rerun
        // start(). setLocationPermission, by contrast, changes the flag without reloading.
        if (hasLocationPermission != granted) {
            hasLocationPermission = granted
            start()
        }
    }
    override fun resume(hasLocationPermission: Boolean) {
        updateLocationPermission(hasLocationPermission)
        flashMonthlyJob?.cancel()
        if (flashMonthlyCustomerManager.hasCustomerId()) {
            flashMonthlyJob = getLifecycleScope()?.launchWhenStarted {
                // combine emits only after both flows have emitted at least once, then again
                // whenever either one emits. The card is shown only while Bluetooth is on, the
                // service is in reach and permission is held.
                combine(
                    bluetoothAdapter.isBluetoothEnabledFlow(),
                    locationServiceStateUseCase.createFlow(),
                ) { isAvailable, isServiceInReach ->
                    isAvailable && isServiceInReach && hasLocationPermission
                }
                    .collect { shouldDisplay ->
                        if (shouldDisplay) {
                            // Passes 1 to showFlashMonthlyParkingCard for the state where the
                            // scan-code and open-gate actions are tracked. The else branch passes
                            // 0 and tracks only ViewMonthlyPass.
                            view?.showFlashMonthlyParkingCard(1)
                            view?.trackView("ViewScanCode")
                            view?.trackView("OpenGate")
                        } else {
                            view?.showFlashMonthlyParkingCard(0)
                            view?.trackView("ViewMonthlyPass")
                        }
                    }
            }
        } else {
            view?.hideFlashMonthlyParkingCard()
        }
    }
    override fun onDestroy() {
        super.onDestroy()

        // Stops any pending drive-up request. The other subscriptions are handled by the base
        // onDestroy.
        disposables3.clear()
    }

    // Helpers
    private fun loadQuickAccessPass() {
        // Delays the subscription by 500 ms and delivers on the main thread, where the view and
        // the presenter's fields are touched.
        quickAccessPassUseCase.items
            .delaySubscription(500, TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                handleQuickAccessPassResponse(it)
            }.addTo(disposables)
    }
    private fun handleQuickAccessPassResponse(response: List<BookingOrTicket>) {
        // A dismissed card stays hidden even when passes exist. An empty list also clears the
        // pass.
        if (isQuickAccessPassDismissed || response.isEmpty()) {
            quickAccessPass = null
            view?.hideActiveTicketAndPass()
        } else {
            response[0].also { pass ->
                quickAccessPass = pass
                // Only the first item is shown. Its booking takes priority, and the ticket is used
                // only when the booking is null.
                if (pass.booking != null) {
                    view?.showActiveBooking(pass.booking!!)
                } else {
                    view?.showActiveTicket(pass.ticket!!)
                }
            }
        }
        // Runs in both branches. When quickAccessPass is null, it sends nothing.
        sendQuickAccessPassImpressions()
    }
    private fun loadCuratedOptions() {
        val startTime = roundedStartTime().formatIsoWithMillis()
        val endTime = roundedEndTime().formatIsoWithMillis()
        val latitude = userLocation?.latitude
        val longitude = userLocation?.longitude
        // Returns without cancelling an earlier job when there is no location yet.
        if (latitude == null || longitude == null) return
        curatedOptionsJob?.cancel()
        curatedOptionsJob = getLifecycleScope()?.launchWhenStarted {
            val response = quoteRepository.getCuratedOptions(
                latitude,
                longitude,
                startTime,
                endTime
            )

            // The response is fetched once, but it is rendered again each time the lifecycle
            // re-enters STARTED. A success shows two entries, cheapest then closest. Any other
            // state shows the no-options banner.
            getLifecycle()?.repeatOnLifecycle(Lifecycle.State.STARTED) {
                when (response) {
                    is RequestState.Success -> {
                        view?.showCuratedOptionsList(listOf(response.data.cheapest, response.data.closest))
                    }

                    else -> {
                        view?.showNoCuratedOptionsBanner()
                    }
                }
            }
        }
    }

    private fun loadLocation() {
        if (userLocationProvider.hasLocation.not()) {
            // Acts as a fallback: if there is still no location 5000 ms later, the no-options
            // banner is shown.
            Observable.timer(5000, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    if (userLocationProvider.hasLocation.not()) {
                        view?.showNoCuratedOptionsBanner()
                    }
                }
                .addTo(disposables)
        }

        getLifecycleScope()?.launch {
            userLocationProvider.updateLocation().collect {
                if (it is LocationResult2.Success) {
                    // Ignores fixes that are not Success, and fixes that lack either coordinate.
                    if (it.location.latitude != null && it.location.longitude != null) {
                        userLocation = it.location
                        // Drops any drive-up request still running for an earlier fix, so an older
                        // response cannot overwrite the newer one.
                        disposables3.clear()
                        if (staticFeatureFlags.isEnabled()) {
                            loadFrictionFreeLocations()
                        } else {
                            loadCuratedOptions()
                        }
                    }
                }

            }
        }
    }

    private fun loadFrictionFreeLocations() {
        val latitude = userLocation?.latitude
        val longitude = userLocation?.longitude

        if (latitude != null && longitude != null) {
            getNearbyFrictionFreeLocationsUseCase
                .execute(GetNearbyFrictionFreeLocationsUseCase.Params(latitude, longitude))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ frictionFreeLocations ->
                    hasLoadedFrictionFreeLocations = true
                    // A non-empty result replaces the curated options with the drive-up list. An
                    // empty result falls back to curated options for the same location.
                    this.frictionFreeLocations = frictionFreeLocations
                    if (frictionFreeLocations.isNotEmpty()) {
                        view?.hideMapBanner()
                        view?.hideCuratedOptions()
                        view?.showFrictionFreeLocationsList(frictionFreeLocations)
                    } else {
                        view?.showMapBanner()
                        view?.showCuratedOptionsLoader()
                        loadCuratedOptions()
                        view?.hideFrictionFreeLocationsList()
                    }
                }, {
                    // On error only the list is hidden, and hasLoadedFrictionFreeLocations keeps
                    // its earlier value.
                    view?.hideFrictionFreeLocationsList()
                }).addTo(disposables3)
        } else {
            view?.hideFrictionFreeLocationsList()
        }
    }

    private fun loadRecommendedLocations() {
        if (!hasRecommendedLocations) {
            // Shows the last known state at once. Passing null asks for the list to be shown
            // before the fresh data arrives.
            view?.hideRecommendedList()
        } else {
            view?.showRecommendedList(null)
        }
        // Every emission updates hasRecommendedLocations, so the next start() reflects the latest
        // result.
        getRecommendedLocationUseCase.execute()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { recommendLocations ->
                hasRecommendedLocations = if (recommendLocations.isEmpty()) {
                    view?.hideRecommendedList()
                    false
                } else {
                    view?.showRecommendedList(recommendLocations)
                    true
                }
            }.addTo(disposables)
    }
    private fun loadTicketsAndBookings() {
        // Both fields are read later by handleFrictionFreeListItemClick. For example, three
        // tickets with one failed gives failedTicket set and hasMaximumTickets true.
        ticketsRepository.loadTicketsLocalObservable()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { tickets ->
                failedTicket = tickets.find { ticket -> ticket.isFailed() }
                // Two or more local tickets count as the maximum. These fields are written on the
                // main thread and read by the click handler.
                hasMaximumTickets = tickets.size >= 2
            }
            .addTo(disposables)

        bookingsRepository.loadAllBookingsLocal()
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe()
            .addTo(disposables)
    }
    // tracking helpers
    private fun BookingOrTicket.getKey() = this.ticket?.let {
        "ticket-${it.id}"
    } ?: "booking-${this.booking!!.id}"
    /**
     * Includes an entry for each of ticket and booking that is present. For example, ticket id 7
     * alone gives {"ticket_id": "7"}.
     */
    private val BookingOrTicket.params: HashMap<String, String>
        get() = hashMapOf<String, String>().also { result ->
            this.ticket?.let { ticket -> result["ticket_id"] = ticket.id.toString() }
            this.booking?.let { booking -> result["booking_id"] = booking.id.toString() }
        }
    private fun FrictionFreeLocationsModel.getParams(): HashMap<String, String> {
        val result = hashMapOf<String, String>()

        result["LocationId"] = location.id
        // Any phoneVerification other than 0 counts as locked. For example, 2 gives is_locked
        // "true" and 0 gives "false".
        val isLocked = this.phoneVerification != 0
        result["is_locked"] = isLocked.toString()

        return result
    }
    private fun sendQuickAccessPassImpressions() {
        quickAccessPass?.let {
            val params = it.params
            // Keys look like "ticket-7" or "booking-12" and are combined with each action name,
            // for example "ticket-7HomePass".
            val key = it.getKey()
            // track item impression
            view?.trackImpression(key + "HomePass", "HomePass", "Card", 0, properties = params)
            // Every pass logs the card impression and ViewPass.
            view?.trackView(key + "ViewPass", "ViewPass", 0, params)
            // Only bookings can add a third event. An upcoming booking logs GetDirections, and
            // otherwise an active, extendable booking logs Extend.
            it.booking?.let { booking ->
                when {
                    BookingPredicates.isUpcoming(booking) -> view?.trackView(
                        key + "GetDirections",
                        "GetDirections",
                        0,
                        params
                    )
                    booking.isExtendable() && BookingPredicates.isActive(booking) -> view?.trackView(
                        key + "Extend",
                        "Extend",
                        0,
                        params
                    )
                    else -> {
                    }
                }
            }
        }
    }
    // Simple helpers
    private fun showFailedPaymentDialog() {
        // Closing the dialog through its callback sends the user to the my-parking screen.
        view?.showFailedPaymentDialog {
            view?.navigateToMyParkingFragment()
        }
    }

    private fun handleFrictionFreeListItemVisible(model: ListItemModel<FrictionFreeLocationsModel>) {
        // Logs the drive-up facility's id, its position in the list and its locked state each time
        // an item becomes visible.
        view?.trackView(
            model.data.location.id,
            "SelectDriveUpFacility",
            model.position,
            model.data.getParams()
        )
    }

    private fun handleFrictionFreeListItemClick(model: ListItemModel<FrictionFreeLocationsModel>) {
        view?.trackClick("SelectDriveUpFacility", model.position, model.data.getParams())

        // Checks run in this order. Phone verification 1 goes to login and 2 goes to phone
        // verification, and only then do a failed ticket and the ticket limit block the launch.
        // For example, a facility with verification 0 and two local tickets, none failed, shows
        // the maximum-tickets error.
        when {
            model.data.phoneVerification == 1 -> view?.launchLoginActivity()
            model.data.phoneVerification == 2 -> view?.launchVerifyPhoneActivity()
            failedTicket != null -> showFailedPaymentDialog()
            hasMaximumTickets -> view?.showMaximumActiveTicketsError()
            else -> view?.launchFrictionFreeActivity(model.data.location)
        }
    }
}

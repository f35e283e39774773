/*
 * Drives the home screen view. start() picks the search layout from a feature flag and subscribes
 * to login status, the top-of-screen state and the quick access pass state. These streams run on
 * the io scheduler, are delivered on the main thread, and are added to disposables. The last top
 * state and pass state are kept in fields, so pass changes are deduplicated and onStop() can log
 * the matching dismiss or hidden events. resume() replaces a coroutine that combines Bluetooth and
 * location-service flows to set the monthly parking card, and the user callbacks log analytics
 * before navigating.
 */
package unnamed

import android.content.Context
import com.ixlarix.android.sdk.bookings.Booking
import com.forter.mobile.fortersdk.models.TrackType
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.combine
import java.util.concurrent.TimeUnit

class HomePresenter(
    private val staticFeatureFlags: StaticFeatureFlags,
    private val isInstantApp: InstantAppChecker,
    private val authenticationManager: AuthenticationManager,
    private val generalPreferenceManager: Toggles,
    private val forterManager: TrackingService,
    private val bluetoothAdapter: ArriveBluetoothAdapter,
    private val getHomeScreenTopUiStateUseCase: HomeScreenStateUseCase,
    private val getQuickAccessPassUiStateUseCase: QuickAccessPassStateProvider,
    private val flashMonthlyCustomerManager: CustomerStore,
    private val locationServiceStateUseCase: LocationServiceStateUseCase,
) : BasePresenter2<ParkingHomeView>(),
    HomePresenterContract {

    /**
     * Last top state received; null until the first emission, and read by onStop to decide which
     * explanation dismissals to log.
     */
    private var topUiState: HomeScreenTopUiState? = null
    /**
     * Starts as None, so a first None emission from the use case changes nothing and logs nothing.
     */
    private var quickAccessPassUiState: QuickAccessPassUiState = QuickAccessPassUiState.None

    /**
     * Kept so each resume can cancel the previous collector before launching a new one; without
     * this, repeated resumes would stack collectors that each log the card events.
     */
    private var flashMonthlyJob: Job? = null

    private fun homeScreenTopUiStateChanged(state: HomeScreenTopUiState) {
        // Stored before touching the view, so onStop sees the latest state even when the view is
        // already detached.
        topUiState = state
        when (state) {
            is HomeScreenTopUiState.BookAheadBanner -> view?.showBookAheadBanner()

            is HomeScreenTopUiState.BookAheadAndOnDemandBanner -> view?.showBookAheadAndOnDemandBanner()

            is HomeScreenTopUiState.ParkAgainLocations -> view?.showParkAgainLocations(state.locations)
        }
    }

    private fun quickAccessPassUiStateChanged(state: QuickAccessPassUiState) {
        // only track and update UI if state changes
        if (quickAccessPassUiState != state) {
            // Must be assigned before tracking, because trackQuickAccessPassState reads the field
            // rather than the parameter.
            quickAccessPassUiState = state
            trackQuickAccessPassState()
            view?.updateQuickAccessPassUiState(quickAccessPassUiState)
        }
    }

    private fun trackQuickAccessPassState() {
        val state = quickAccessPassUiState
        // None logs nothing at all, not even the impression.
        if (state == QuickAccessPassUiState.None) {
            return
        }
        // Every other state logs the HomePass impression and ViewPass. An extendable ActivePass
        // adds Extend, an UpcomingPass adds GetDirections, and any remaining state logs only those
        // two.
        view?.trackImpression("HomePass", properties = PassAnalyticsMapper.stateParam(state))
        view?.trackEvent("ViewPass", params = PassAnalyticsMapper.stateParam(state))
        when (state) {
            is QuickAccessPassUiState.ActivePass -> {
                if (state.isExtendable) {
                    view?.trackEvent("Extend", params = PassAnalyticsMapper.stateParam(state))
                }
            }

            is QuickAccessPassUiState.UpcomingPass -> {
                view?.trackEvent("GetDirections", params = PassAnalyticsMapper.stateParam(state))
            }

            else -> {}
        }
    }

    //region HomePresenterContract
    override fun onPassSelected(booking: Booking) {
        view?.navigateToParkingPass(
            booking = booking
        )
    }

    override fun resume() {
        // Without a customer id the card is hidden and no flow collection is started.
        if (!flashMonthlyCustomerManager.hasCustomerId()) {
            view?.hideFlashMonthlyParkingCard()
            return
        }

        flashMonthlyJob?.cancel()
        // If getLifecycleScope returns null, the job stays null and nothing is collected;
        // launchWhenStarted runs the block only while the lifecycle is at least started.
        flashMonthlyJob = getLifecycleScope()?.launchWhenStarted {
            // combine emits only after both flows have emitted once, then on each change of
            // either. The permission is read from the view at emission time, so granting it alone
            // triggers no new emission.
            combine(
                bluetoothAdapter.isBluetoothEnabledFlow(),
                locationServiceStateUseCase.createFlow()
            ) { isBluetoothEnabled, isLocationServiceEnabled ->
                isBluetoothEnabled && isLocationServiceEnabled && (view?.isLocationPermissionEnabled() == true)
            }.collect { shouldEnable ->
                if (shouldEnable) {
                    // Bluetooth on, location on and permission granted gives 1 with ViewScanCode
                    // and OpenGate; any one false gives 0 with ViewMonthlyPass. Events repeat on
                    // every emission, even if the value is unchanged.
                    view?.showFlashMonthlyParkingCard(1)
                    view?.trackEvent("ViewScanCode")
                    view?.trackEvent("OpenGate")
                } else {
                    view?.showFlashMonthlyParkingCard(0)
                    view?.trackEvent("ViewMonthlyPass")
                }
            }
        }
    }

    override fun onMonthlySlideComplete(context: Context) {
        view?.trackClick("OpenGate")

        getLifecycleScope()?.launchWhenStarted {
            // runCatching turns a thrown exception into openGateError, and a false result also
            // ends in openGateError, so only true counts as success.
            runCatching {
                FlashMonthlyBleManager.openMonthly(context, flashMonthlyCustomerManager.getCustomerId() ?: "")
            }.onSuccess {
                if (it) {
                    view?.openGateSuccess()
                } else {
                    view?.openGateError()
                }
            }.onFailure {
                view?.openGateError()
            }
        }
    }

    override fun onOnDemand() {
        view?.trackClick("OnDemand")
        // Instant apps get the install prompt instead of navigation, the same rule as
        // onSignUpBanner.
        if (isInstantApp.check()) {
            view?.showInstallPrompt()
        } else {
            view?.navigateToParkThenPayLocations()
        }
    }

    override fun onViewScanCode() {
        view?.trackClick("ViewScanCode")
        view?.navigateToGateAccessScreen(flashMonthlyCustomerManager.getCustomerId() ?: "")
    }

    override fun onSignUpBanner() {
        view?.trackBannerClick(eventName = "SignUpBanner")
        if (isInstantApp.check()) {
            view?.showInstallPrompt()
        } else {
            view?.navigateToSignUp()
        }
    }

    override fun onBookingCanceled() {
        view?.showBookingCanceledMessage()
    }

    override fun onSearchBar() {
        view?.trackSearch(eventName = "SearchBar")
        view?.navigateToSearchLocation()
    }

    override fun onCarouselEvent(event: CarouselEvent) {
        when (event) {
            is CarouselEvent.Swiped -> {
                val params = HashMap<String, Any?>()
                params["direction"] = event.direction
                view?.trackSwipe(eventName = "Swipe", screenName = "BookAgain", groupName = "List", params = params)
            }

            is CarouselEvent.ItemVisible -> view?.trackEvent(eventName = "BookAgain", position = event.position)
            is CarouselEvent.ItemClick -> {
                view?.trackClick(objectName = "BookAgain", position = event.position)
                // The Forter action is recorded before navigating to checkout.
                forterManager.trackAction(TrackType.OTHER)
                val location = event.recommendedLocation
                view?.navigateToCheckout(
                    location.locationId,
                    location.startTime.formatIsoWithMillis(),
                    location.endTime.formatIsoWithMillis()
                )
            }
        }
    }

    override fun onExplanationSwiped(position: Int) {
        // Position 0 maps to ReservationExplanation; any other position, for example 1, maps to
        // OnDemandExplanation.
        val eventName = if (position == 0) "ReservationExplanation" else "OnDemandExplanation"
        view?.trackSwipe(
            eventName = "Swipe",
            screenName = eventName,
            groupName = "Content",
            position = position
        )
    }

    override fun onBookingAction(booking: Booking) {
        view?.navigateToParkingPass(booking = booking)
    }

    override fun onViewMonthlyPass() {
        view?.trackClick("ViewMonthlyPass")
        view?.navigateToGateAccessScreen(flashMonthlyCustomerManager.getCustomerId() ?: "")
    }

    override fun onShown() {
        // Disables the use case, then subscribes with a 500 ms delay. Emissions from this and
        // start's subscription both arrive on the main thread, and the equality check in
        // quickAccessPassUiStateChanged keeps duplicates from being tracked twice.
        getQuickAccessPassUiStateUseCase.setDisabled(true)
        getQuickAccessPassUiStateUseCase.observeState()
            .delay(500, TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { state ->
                quickAccessPassUiStateChanged(state)
            }.addTo(disposables)
    }

    override fun onBookAhead() {
        view?.trackClick(objectName = "BookAhead")
        view?.navigateToSearchLocation()
    }

    override fun onParkingEvent(event: QuickAccessPassEvent) {
        when (event) {
            is QuickAccessPassEvent.NavigateTo -> {
                view?.trackClick(objectName = "GetDirections", properties = PassAnalyticsMapper.bookingParam(event.value))
                val destination = event.value.location.name
                // Latitude is element 0 and longitude element 1 of the first entrance. first()
                // throws on a location with no entrances, and indexing throws when fewer than two
                // coordinates exist.
                val latitude = event.value.location.entrances.first().coordinates[0].toDouble()
                val longitude = event.value.location.entrances.first().coordinates[1].toDouble()
                view?.launchDirectionsIntent(destination, latitude, longitude)
            }

            is QuickAccessPassEvent.OpenPass -> {
                // OpenPass and ToReservationDetails both log ViewPass, but this one builds params
                // from a booking and the other from a ticket.
                view?.trackClick(objectName = "ViewPass", properties = PassAnalyticsMapper.bookingParam(event.value))
                view?.navigateToParkingPass(
                    booking = event.value
                )
            }

            is QuickAccessPassEvent.ShowExtension -> {
                view?.trackClick(objectName = "Extend", properties = PassAnalyticsMapper.bookingParam(event.value))
                view?.navigateToExtendBooking(booking = event.value)
            }

            is QuickAccessPassEvent.ToReservationDetails -> {
                view?.trackClick(objectName = "ViewPass", properties = PassAnalyticsMapper.ticketParam(event.value))
                view?.navigateToActiveTicket(ticket = event.value)
            }

            is QuickAccessPassEvent.ReceiptDetails -> {
                // Extend is logged here with ticket params, unlike ShowExtension, which uses
                // booking params.
                view?.trackClick(objectName = "Extend", properties = PassAnalyticsMapper.ticketParam(event.value))
                view?.navigateToExtendOsl(ticket = event.value)
            }
        }
    }
    //endregion

    override fun start() {
        // onStop reads the same flag to choose between the BookAhead/OnDemand events and SearchBar
        // hidden, so the two stay consistent.
        if (staticFeatureFlags.isEnabled()) {
            view?.showBookAheadAndOnDemandSearch()
        } else {
            view?.showSearchBar()
        }

        // The banner shows only outside instant apps, when not logged in and not in guest mode;
        // isGuestMode is read at emission time.
        authenticationManager.isLoggedIn()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { isLoggedIn ->
                view?.showSignUpBanner(!isInstantApp.check() && !isLoggedIn && !authenticationManager.isGuestMode)
            }
            .addTo(disposables)

        getHomeScreenTopUiStateUseCase.observeHomeScreenState()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { state -> homeScreenTopUiStateChanged(state) }
            .addTo(disposables)

        // Pushes the cached pass state at once, because the live stream is delayed by one second.
        view?.updateQuickAccessPassUiState(quickAccessPassUiState)
        getQuickAccessPassUiStateUseCase.observeState()
            .delay(1, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { state ->
                quickAccessPassUiStateChanged(state)
            }.addTo(disposables)

        // No dialog if permission is granted or the flag is already set. Setting the flag after
        // showing the dialog stops later starts from showing it again while the flag stays true.
        if (view?.isLocationPermissionEnabled() == true || generalPreferenceManager.isActive) return

        view?.showLocationPermissionDialog()

        generalPreferenceManager.isActive = true
    }

    override fun onStop() {
        super.onStop()

        view?.trackScreen()

        // Uses the same conditions as the banner visibility in start, but with the synchronous
        // isLoggedInNow, so a dismissal is logged only when the banner would have been shown.
        if (isInstantApp.check() || authenticationManager.isLoggedInNow || authenticationManager.isGuestMode) {
            // do nothing
        } else {
            view?.trackDismiss(objectName = "SignUpBanner")
        }

        if (staticFeatureFlags.isEnabled()) {
            view?.trackEvent(eventName = "BookAhead")
            view?.trackEvent(eventName = "OnDemand")
        } else {
            view?.trackHidden(eventName = "SearchBar")
        }

        // A null state or ParkAgainLocations logs no dismissals.
        when (topUiState) {
            is HomeScreenTopUiState.BookAheadBanner -> view?.trackDismiss(objectName = "ReservationExplanation")
            is HomeScreenTopUiState.BookAheadAndOnDemandBanner -> {
                view?.trackDismiss(objectName = "ReservationExplanation")
                view?.trackDismiss(objectName = "OnDemandExplanation", position = 1)
            }

            else -> {}
        }
    }
}

/*
 * Turns a parsed SearchState deep link into a navigation on the AppNavigator view. onEvent either
 * routes the link directly or, inside the instant app, may send the user to the Play Store page
 * instead, and routeDeepLink dispatches each variant either straight to a view call or to a
 * loader. Loaders fetch data either as Rx streams, subscribed on io, observed on the main thread
 * and tracked in the shared disposables, or as coroutines in a lifecycle scope that wait for
 * STARTED. A loader ends in a navigation or, on failure, pops the loading fragment and shows an
 * error, and every view call is skipped while view is null.
 */
package unnamed

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.whenStateAtLeast
import com.ixlarix.android.sdk.bookings.Booking
import com.ixlarix.android.sdk.ticket.Ticket
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.rxSingle
import unnamed.SearchState.*
import unnamed.ScreenState.*

class DeepLinkLoadingPresenter(
    private val authenticationManager: AuthenticationManager,
    private val isInstantApp: InstantAppChecker,
    private val ticketDeepLinkUseCase: TicketDetailsUseCase,
    private val bookingDeepLinkUseCase: LoadBookingUseCase,
    private val venueRepository: RemoteDataSource,
    private val eventDeepLinkUseCase: EventDeepLinkUseCase,
    private val quoteRepository: QuoteRepository,
    private val userLocationProvider: UserLocationProvider,
    private val getTapToPayNavigationUseCase: GetTapToPayNavigationUseCase,
    private val cxLoginUseCase: LoginWithTokenUseCase,
    private val staticFeatureFlags: FeatureFlags,
    private val generalPreferenceManager: Toggles,
) : BasePresenter2<AppNavigator>(), ViewEventListener {

    // Any Error, whatever its cause, is reported as an expired quote after the loading fragment is
    // popped; states other than Success and Error are ignored.
    private fun handleQuoteResult(result: RequestState<QuoteModel>) {
        if (result is RequestState.Success) {
            view?.launchCheckoutActivity(result.data)
        } else if (result is RequestState.Error) {
            view?.popFragment()
            view?.showQuoteExpiredError()
        }
    }

    // The subscription joins the disposables shared with the other Rx loaders, and its result is
    // delivered on the main thread before handleTicketResult touches the view.
    private fun loadTicket(ticketId: Long) {
        ticketDeepLinkUseCase(TicketDetailsUseCase.Params(ticketId))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { ticketResult -> handleTicketResult(ticketResult) }
            .addTo(disposables)
    }

    // A failed ticket load shows the same booking-not-found error as a Ticket link opened while
    // logged out.
    private fun handleTicketResult(ticketResult: RequestState<Ticket>) {
        if (ticketResult is RequestState.Success) {
            view?.launchTicketActivity(ticketResult.data)
        } else if (ticketResult is RequestState.Error) {
            view?.popFragment()
            view?.showBookingNotFoundError()
        }
    }

    // Runs two paths at once: a 5-second timeout that fails the screen if no location has arrived,
    // and a collection of location updates that opens the map. The timer is started only when no
    // location is cached at call time; it is not cancelled when an update arrives, so
    // handleLocationTimeout re-checks hasLocation itself.
    private fun loadUserLocation(sellerId: Long?) {
        if (!userLocationProvider.hasLocation) {
            Observable.timer(5000, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { tick -> handleLocationTimeout(tick) }
                .addTo(disposables)
        }
        // getLifecycleScope() returning null skips collection entirely, leaving only the timer to
        // end the screen.
        getLifecycleScope()?.launch {
            // Every location update that carries both coordinates opens the map
            userLocationProvider.updateLocation().collect {
                if ((it is LocationResult2.Success) && it.location.latitude != null && it.location.longitude != null) {
                    val helloLat = it.location.latitude!!
                    val helloLng = it.location.longitude!!
                    // The map search window comes from the rounded start and end times in ISO
                    // format with milliseconds; sellerId is passed through, possibly null.
                    val startTime = roundedStartTime().formatIsoWithMillis()
                    val endTime = roundedEndTime().formatIsoWithMillis()
                    view?.navigateToMap(Coordinates(helloLat, helloLng), startTime, endTime, sellerId)
                }
            }
        }
    }

    // The tick value is unused; because hasLocation is read again here, a location that arrived
    // during the 5 seconds suppresses the error.
    private fun handleLocationTimeout(tick: Long) {
        if (!userLocationProvider.hasLocation) {
            view?.popFragment()
            view?.showDefaultErrorMessage()
        }
    }

    // launchWhenStarted holds the fetch until the view's lifecycle reaches STARTED. A venue with
    // at least one upcoming event goes to event search together with the city (byLocationId from
    // the link); a venue with none goes to time search with only the venue.
    private fun loadVenueAndEvents(venueId: Long, city: String?) {
        view?.lifecycleScope?.launchWhenStarted {
            val summaryResult: RequestState<VenueAndUpcomingEventsModel> = venueRepository.fetchSummary(venueId)
            if (summaryResult is RequestState.Success) {
                if (summaryResult.data.upcomingEvents.isNotEmpty()) {
                    view?.navigateToSearchEvents(summaryResult.data, city)
                } else {
                    view?.navigateToSearchTimes(summaryResult.data.venue)
                }
            } else if (summaryResult is RequestState.Error) {
                view?.popFragment()
                view?.showDefaultErrorMessage()
            }
        }
    }

    private fun loginWithToken(token: String) {
        cxLoginUseCase(LoginWithTokenUseCase.Params(token))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { loginResultRaw -> handleLoginResult(loginResultRaw) }
            .addTo(disposables)
    }

    // Success only pops the loading fragment, so the user returns to the previous screen; on Error
    // the message is shown before the pop, the reverse of the other handlers.
    private fun handleLoginResult(loginResultRaw: RequestState<UserAccount>) {
        if (loginResultRaw is RequestState.Success) {
            view?.popFragment()
        } else if (loginResultRaw is RequestState.Error) {
            view?.showDefaultErrorMessage()
            view?.popFragment()
        }
    }

    // NearMe needs location permission before loading a location. Ticket and FailedTicket both
    // need a logged-in user and differ only in the error shown otherwise; Home and Back both lead
    // to the home screen.
    private fun routeDeepLink(deepLink: SearchState) {
        when (deepLink) {
            is NearMe -> if (view?.hasLocationPermission() == true) {
                loadUserLocation(deepLink.sellerId)
            } else {
                view?.popFragment()
                view?.showLocationPermissionNeededError()
            }
            is Home -> view?.navigateToHome()
            is Search -> view?.navigateToMap(
                deepLink.coordinates,
                deepLink.startTime.formatIsoWithMillis(),
                deepLink.endTime.formatIsoWithMillis()
            )
            is SearchState.Venue -> loadVenueAndEvents(deepLink.venueId, deepLink.byLocationId)
            is SearchState.Event -> loadEvent(deepLink.eventId)
            is City -> view?.navigateToMap(deepLink.coordinates)
            is SearchState.Location -> loadLocationQuote(
                locationId = deepLink.locationId,
                startTime = deepLink.startTime.formatIsoWithMillis(),
                endTime = deepLink.endTime.formatIsoWithMillis()
            )
            is SearchState.Booking -> loadBooking(deepLink.bookingId, deepLink.authorizationCode)
            is SearchState.Ticket -> {
                if (authenticationManager.isLoggedInNow()) {
                    loadTicket(deepLink.ticketId)
                } else {
                    view?.popFragment()
                    view?.showBookingNotFoundError()
                }
            }
            is Checkout -> loadQuote(deepLink.quoteId)
            is FailedTicket -> {
                if (authenticationManager.isLoggedInNow()) {
                    loadTicket(deepLink.ticketId)
                } else {
                    view?.popFragment()
                    view?.showFailedSpgTicketNotLoggedInError()
                }
            }
            is Cx -> loginWithToken(deepLink.token)
            is Back -> view?.navigateToHome()
            is Done -> view?.navigateToMyParking()
            is Dismiss -> view?.navigateToAccount()
            is OslLocation -> view?.navigateToOsl(deepLink.locationId)
            is AccountReset -> view?.launchPasswordResetActivity(deepLink.email, deepLink.resetToken)
            is TapToPayPublic -> loadOnDemandLocation(deepLink.guid)
            is TapToPayPay -> view?.launchCheckoutActivity(deepLink.guid)
            is Retry -> view?.launchFlashVerifyPhoneActivity()
        }
    }

    // When the flag is true the link is not handled here; the Play Store page opens instead. For
    // example, a City link in the instant app opens the Play Store, while Checkout, Location,
    // Booking, Back and both tap-to-pay links fall to else and are routed in-app.
    private fun routeDeepLinkWithPlayStoreFallback(deepLink: SearchState) {
        val isInstantAppLaunchable = when (deepLink) {
            is Retry -> false
            is NearMe,
            is Search,
            is SearchState.Venue,
            is SearchState.Event,
            is City,
            is Home,
            is SearchState.Ticket,
            is FailedTicket,
            is OslLocation,
            is Done,
            is Dismiss,
            is Cx,
            is AccountReset -> true
            else -> false
        }
        if (isInstantAppLaunchable) {
            view?.openPlayStorePage()
        } else {
            routeDeepLink(deepLink)
        }
    }

    // authorizationCode may be null and is handed to the use case unchanged.
    private fun loadBooking(bookingId: Long, authorizationCode: String?) {
        bookingDeepLinkUseCase(LoadBookingUseCase.Params(bookingId, authorizationCode))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { bookingResult -> handleBookingResult(bookingResult) }
            .addTo(disposables)
    }

    // Only on-demand bookings depend on the instant-app check: the installed app opens them as
    // tickets, the instant app sends them to the Play Store. Other bookings always open as a
    // parking pass.
    private fun handleBookingResult(bookingResult: RequestState<Booking>) {
        if (bookingResult is RequestState.Success) {
            val booking = bookingResult.data
            if (booking.isOnDemand) {
                if (isInstantApp.check()) {
                    view?.openPlayStorePage()
                } else {
                    view?.launchTicketActivity(booking)
                }
            } else {
                view?.launchParkingPassActivity(booking)
            }
        } else if (bookingResult is RequestState.Error) {
            view?.popFragment()
            view?.showBookingNotFoundError()
        }
    }

    // Like loadVenueAndEvents, this waits for the view's STARTED state before fetching, and an
    // Error pops the fragment with the default message.
    private fun loadEvent(eventId: Long) {
        view?.lifecycleScope?.launchWhenStarted {
            val eventResult: RequestState<EventAndVenueModel> = eventDeepLinkUseCase(EventDeepLinkUseCase.Params(eventId))
            if (eventResult is RequestState.Success) {
                view?.navigateToMap(eventResult.data.venue, eventResult.data.event)
            } else if (eventResult is RequestState.Error) {
                view?.popFragment()
                view?.showDefaultErrorMessage()
            }
        }
    }

    // View calls run inside whenStateAtLeast(STARTED), so they execute only while the lifecycle is
    // at least STARTED; a null getLifecycle() skips them. Only the first quote in the result list
    // is used, and an empty list is treated as a failure. Errors are split into network errors and
    // the rest, e.g. a connectivity exception shows showNetworkError.
    private fun loadLocationQuote(locationId: String, startTime: String, endTime: String) {
        getLifecycleScope()?.launchWhenStarted {
            val result = quoteRepository.getLocationQuote(locationId, startTime = startTime, endTime = endTime)
            getLifecycle()?.whenStateAtLeast(Lifecycle.State.STARTED) {
                if (result is RequestState.Success) {
                    if (result.data.isNotEmpty()) {
                        view?.launchCheckoutActivity(result.data[0])
                    } else {
                        view?.popFragment()
                        view?.showDefaultErrorMessage()
                    }
                } else if (result is RequestState.Error) {
                    view?.popFragment()
                    if (NetworkUtils.isNetworkError(result.throwable)) {
                        view?.showNetworkError()
                    } else {
                        view?.showDefaultErrorMessage()
                    }
                }
            }
        }
    }

    // The instant app accepts only CheckoutScreen and sends every other result home with an error.
    // The installed app maps each navigator kind to its own screen, e.g. IdleScreen opens My
    // Parking.
    private fun loadOnDemandLocation(guid: String) {
        getLifecycleScope()?.launchWhenStarted {
            val tapToPayNavigator = getTapToPayNavigationUseCase(GetTapToPayNavigationUseCase.Params(guid))
            getLifecycle()?.whenStateAtLeast(Lifecycle.State.STARTED) {
                if (isInstantApp.check()) {
                    when (tapToPayNavigator) {
                        is CheckoutScreen -> view?.launchCheckoutActivity(tapToPayNavigator.data)
                        else -> {
                            view?.navigateToHome()
                            view?.showDefaultErrorMessage()
                        }
                    }
                } else {
                    when (tapToPayNavigator) {
                        is OnDemandScreen -> view?.navigateToOnDemand(tapToPayNavigator.data)
                        is BleOrSpgDialog -> view?.showSpgOrBleDialog(tapToPayNavigator.data)
                        is CheckoutScreen -> view?.launchCheckoutActivity(tapToPayNavigator.data)
                        is IdleScreen -> view?.navigateToMyParking()
                        is DismissedScreen -> view?.navigateToHome()
                    }
                }
            }
        }
    }

    // rxSingle wraps the suspending getQuote so the quote load joins the shared disposables like
    // the other Rx loaders.
    private fun loadQuote(quoteId: String) {
        rxSingle { quoteRepository.getQuote(quoteId) }
            .toObservable()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { quoteDataRaw -> handleQuoteResult(quoteDataRaw) }
            .addTo(disposables)
    }

    override fun detachView() = onDestroy()

    // isInstant is read once and used both for routing and for the onboarding decision below.
    // Routing happens first in the same call, so a link's navigation and the onboarding or
    // permission screen can both be launched by one event.
    override fun onEvent(deepLink: SearchState) {
        val isInstant = isInstantApp.check()
        if (isInstant) {
            routeDeepLinkWithPlayStoreFallback(deepLink)
        } else {
            routeDeepLink(deepLink)
        }

        // Onboarding is shown once, only outside the instant app
        if (!generalPreferenceManager.isSelectable && !isInstant && deepLink !is Retry) {
            // The flag is set before launching, so later events in this or any later session skip
            // this block.
            generalPreferenceManager.isSelectable = true
            // The feature flag chooses between the onboarding screen and the location-permission
            // screen; exactly one of them is launched.
            if (staticFeatureFlags.isOnboardingEnabled) {
                view?.launchOnboardingActivity()
            } else {
                view?.launchEnableLocationPermissionActivity()
            }
        }
    }
}

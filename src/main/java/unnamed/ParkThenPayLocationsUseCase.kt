/*
 * Turns the user's current coordinates into a stream of nearby-parking UI states. In strict mode
 * it reads the latest location and records a search impression. It then fetches up to five nearby
 * locations and combines them with the login and phone-verification status to build items sorted
 * by distance. Each emitted state is stored in previousState and replayed first to the next stream
 * that is built. An error falls back to a reload that starts from Failed, and without strictMode
 * only Idle is emitted.
 */
package unnamed

import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.rx2.asObservable
import kotlinx.coroutines.rx2.rxSingle

class ParkThenPayLocationsUseCase(
    private val authenticationManager: AuthenticationManager,
    private val userRepository: UserRepository,
    private val userLocationProvider: UserLocationProvider,
    private val locationsRepository: ItemService,
    private val analyticsManager: AnalyticsTracker
) {

    /**
     * Starts as Loading and is overwritten by every state that the strict stream emits.
     */
    private var previousState: NearbyLocationsState = NearbyLocationsState.Loading

    fun observeUiState(strictMode: Boolean, analyticsPage: AnalyticsHelper?): Observable<NearbyLocationsState> =
        if (strictMode) {
            // Fallback for when the primary chain errors: it reloads without a timeout and shows
            // Failed until a new result arrives.
            val noNetworkState = coordinatesObservable()
                .loadUiStateObservable(analyticsPage)
                .startWith(NearbyLocationsState.Failed)
            // startWith captures previousState at the moment observeUiState is called, not when
            // the stream is subscribed. Any error in this chain switches to noNetworkState, and
            // its states are recorded too.
            coordinatesObservable()
                .withTimeout(timeout = 4, unit = TimeUnit.SECONDS)
                .loadUiStateObservable(analyticsPage)
                .startWith(previousState)
                .onErrorResumeNext(noNetworkState)
                .map(::updatePreviousState)
        } else Observable.just(NearbyLocationsState.Idle)

    /**
     * An empty item list becomes Failed rather than an empty NearbyLocations.
     */
    private fun Observable<CoordinatesModel>.loadUiStateObservable(analyticsPage: AnalyticsHelper?) =
        this@loadUiStateObservable.map { coords ->
            analyticsPage?.trackSearch(coords)
            coords
        }.switchMap {
            // switchMap drops a pending fetch when newer coordinates arrive, and each fetch is
            // subscribed on the io scheduler.
            createParkThenPayListItemsObservableV2(it).subscribeOn(Schedulers.io())
        }.map { listItems ->
            if (listItems.isEmpty()) NearbyLocationsState.Failed else NearbyLocationsState.NearbyLocations(listItems)
        }

    /**
     * The fetch emits once, so later changes to login or phone-verification status rebuild the
     * items from the same locations.
     */
    private fun createParkThenPayListItemsObservableV2(userCoordinates: CoordinatesModel): Observable<List<ParkThenPayListItem>> =
        Observable.combineLatest(
            rxSingle {
                locationsRepository.searchNearby(
                    userCoordinates.latitude,
                    userCoordinates.longitude
                )
            }
                .toObservable()
                .withoutLoading()
                .map { requestState ->
                    val data = (requestState as? RequestState.Success)?.data ?: listOf()
                    // A non-success request state becomes an empty list. The first five results
                    // are kept here, before the sort by distance.
                    data.take(5)
                },
            authenticationManager.isLoggedIn(),
            userRepository.isPhoneVerified()
        ) { locations, isLoggedIn, isPhoneVerified ->
            locations
                .sortedBy { userCoordinates.distanceTo(it.coordinates) }
                .mapIndexed { index, location ->
                    location.toParkThenPayListItem(
                        index, userCoordinates, isLoggedIn, isPhoneVerified
                    )
                }
        }

    private fun LocationModel.toParkThenPayListItem(
        index: Int,
        userCoordinates: CoordinatesModel,
        isLoggedIn: Boolean,
        isPhoneVerified: Boolean
    ): ParkThenPayListItem {
        val distance = userCoordinates.distanceTo(coordinates)
        val source = getSourcePriceInfo(isLoggedIn, isPhoneVerified)
        // The third argument is true when no source applies but the location has an offer. The
        // fifth is true only for index 0, the nearest after sorting, when it lies within 0.2 by
        // metersToMiles.
        return ParkThenPayListItem(
            this,
            DistanceFormatter.formatDistance(distance),
            source == null && hasAnyOffer(),
            getCheckInAction(isLoggedIn, isPhoneVerified),
            index == 0 && DistanceFormatter.metersToMiles(distance) <= 0.2,
            source
        )
    }

    /**
     * Prepago and OSL locations always get IM_HERE. Other locations with an offer ask for sign-in
     * first and then phone, so a user who is logged in but unverified gets ADD_PHONE.
     */
    private fun LocationModel.getCheckInAction(isLoggedIn: Boolean, isPhoneVerified: Boolean): CheckInAction =
        if (!isPrepago() && !isOslLocation()) {
            when {
                !isLoggedIn && hasAnyOffer() -> CheckInAction.SIGN_IN
                !isPhoneVerified && hasAnyOffer() -> CheckInAction.ADD_PHONE
                else -> CheckInAction.IM_HERE
            }
        } else CheckInAction.IM_HERE

    // Only set while the user still has to sign in or verify a phone to use the offer.
    private fun LocationModel.getSourcePriceInfo(isLoggedIn: Boolean, isPhoneVerified: Boolean): String? =
        if (hasAnyOffer() && (!isLoggedIn || !isPhoneVerified)) {
            // Prepago is checked before OSL, so a location that is both yields spg.
            when {
                isPrepago() -> "spg"
                isOslLocation() -> "osl"
                else -> null
            }
        } else null

    private fun coordinatesObservable(): Observable<CoordinatesModel> =
        flow {
            // Emits at most one value, a snapshot of the current location, and only when both
            // latitude and longitude are set. Otherwise it completes empty, and the state stream
            // then emits only its start value.
            userLocationProvider.locationStateFlow.value
                .takeIf { it.latitude != null && it.longitude != null }?.also {
                    emit(CoordinatesModel(requireNotNull(it.latitude), requireNotNull(it.longitude)))
                }
        }.asObservable()
            .debounce(400, TimeUnit.MILLISECONDS)

    private fun AnalyticsHelper.trackSearch(coords: CoordinatesModel) {
        // The same id is sent as both RequestId and SearchId: the hash of the anonymous id joined
        // with the current time, as a decimal string.
        val searchId =
            (analyticsManager.getAnonymousId() + System.currentTimeMillis()).hashCode().toString()
        trackImpression(
            screen = "DestinationSearch",
            element = "Input",
            item = "Search",
            position = 0,
            properties = hashMapOf(
                "RequestId" to searchId,
                "SearchId" to searchId,
                "SearchType" to "OnDemand",
                "UserCoord" to CoordinateJson.toJson(coords),
                "ParkingType" to "Transient"
            )
        )
    }

    /**
     * Records the state and passes it through unchanged, so the next observeUiState call starts
     * from it.
     */
    private fun updatePreviousState(state: NearbyLocationsState): NearbyLocationsState {
        previousState = state
        return state
    }

    companion object
}

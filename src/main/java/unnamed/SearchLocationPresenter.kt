/*
 * Runs a location search screen. Typed text goes through a relay, is debounced and deduplicated,
 * and is sent to the autocomplete use case with the last known coordinates; the results become
 * place and event lists on the main thread. Recent searches come from the repository, and choosing
 * one is recorded through refreshBooking before the view navigates by result type. The shared
 * currentInput holds the latest query or chosen term and is reused for tracking and navigation.
 * start() must run before typing, or the relay has no subscriber and the text is dropped.
 */
package unnamed

import com.forter.mobile.fortersdk.models.TrackType
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import kotlinx.coroutines.rx2.rxSingle
import io.reactivex.schedulers.Schedulers
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.withStateAtLeast
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.first
import java.util.concurrent.TimeUnit

class SearchLocationPresenter(
    private val autoCompleteRepository: ParkingRepository,
    private val autoCompleteSearchUseCase: AutoCompleteSearchUseCase,
    private val userLocationProvider: UserLocationProvider,
    private val forterManager: TrackingService
) : BasePresenter2<SearchView>(), ParkingOptionsView {
    /**
     * Written both by the query pipeline and by selections, so it reflects whichever happened
     * last.
     */
    private var currentInput = ""
    /**
     * Stays null until a successful update carries both latitude and longitude; a partial fix
     * never replaces it.
     */
    private var userLocation: UserLocationModel? = null
    /**
     * Cached along with autoCompleteResults so that start() can show the old lists at once, before
     * the reload finishes.
     */
    private var recentSearches: List<RecentSearchModel> = emptyList()
    private var autoCompleteResults: List<PlaceModel> = emptyList()

    /**
     * A relay never terminates, so a failed search cannot end the pipeline; values accepted before
     * observeAutoComplete subscribes are lost.
     */
    private val autoCompletePublishSubject: PublishRelay<String> = PublishRelay.create()

    /**
     * launchWhenStarted pauses collection while the lifecycle is below STARTED and resumes it
     * afterwards.
     */
    private fun initLocationUpdates() {
        if (view?.hasLocationPermission == true) {
            getLifecycleScope()?.launchWhenStarted {
                userLocationProvider.updateLocation().collect { locationResult ->
                    if (locationResult !is LocationResult2.Success) {
                        // Failed or other results are skipped, so the previous location is kept.
                        return@collect
                    }
                    locationResult.location.let {
                        if (it.latitude != null && it.longitude != null) {
                            userLocation = it
                        }
                    }
                }
            }
        }
    }

    /**
     * Typing "pa" then "par" within 400 ms sends only "par". A repeat of the same text is dropped.
     * switchMap disposes an in-flight request when a newer query arrives, so stale results are not
     * shown.
     */
    private fun observeAutoComplete() {
        autoCompletePublishSubject
            .debounce(AUTO_COMPLETE_DELAY, TimeUnit.MILLISECONDS)
            .distinctUntilChanged()
            .switchMap { getAutoCompleteObservable(it) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // Loading and failure states are ignored, so the lists keep their previous
                // content.
                if (it is RequestState.Success) {
                    // Stored even for blank input, so start() can redisplay it.
                    autoCompleteResults = it.data.places

                    // A blank query means the field was cleared, so both lists are hidden instead
                    // of showing a "no results" state.
                    if (currentInput.isBlank()) {
                        view?.hideAutoCompleteList()
                        view?.hideEventList()
                    } else {
                        handlePlacesLoaded(it.data.places)
                        handleEventsLoaded(it.data.eventAndVenues)
                    }
                }
            }
            .addTo(disposables)
    }

    private fun loadRecentSearches() {
        getLifecycleScope()?.launchWhenStarted {
            // Any failure hides the list and does not propagate. withStateAtLeast touches the view
            // only when the screen is at least STARTED.
            try {
                recentSearches = autoCompleteRepository.loadSavedPlaces()

                getLifecycle()?.withStateAtLeast(Lifecycle.State.STARTED) {
                    if (recentSearches.isEmpty()) {
                        view?.hideRecentSearchList()
                    } else {
                        view?.showRecentSearchList(recentSearches)
                    }
                }
            } catch (e: Exception) {
                getLifecycle()?.withStateAtLeast(Lifecycle.State.STARTED) {
                    view?.hideRecentSearchList()
                }
            }
        }
    }

    /**
     * The place is recorded only when resolving succeeds; a failure ends here without any view
     * update.
     */
    private fun resolveSelectedPlace(place: PlaceModel) {
        getLifecycleScope()?.launchWhenStarted {
            val resolveResult = autoCompleteRepository.resolvePlace(place)

            if (resolveResult is RequestState.Success) {
                recordSelectedPlace(place)
            }
        }
    }

    private fun selectCurrentLocation() {
        // The constant stands in for a typed query in both tracking and navigation.
        currentInput = CURRENT_LOCATION
        forterManager.trackAction(
            TrackType.SEARCH_QUERY,
            HashMap<Any, Any>().withAction("SEARCH_QUERY").withEntry("query", currentInput)
        )
        view?.navigateToSearchTimeFragment(currentInput)
    }

    private fun recordSelectedPlace(place: PlaceModel) {
        addSelectedRecentSearch(
            RecentSearchModel(
                place = place,
                searchTerm = currentInput
            )
        )
    }

    /**
     * Uses plain launch, so refreshBooking runs even while the screen is stopped; only the
     * navigation waits for STARTED.
     */
    private fun addSelectedRecentSearch(recentSearch: RecentSearchModel) {
        getLifecycleScope()?.launch {
            autoCompleteRepository.refreshBooking(recentSearch)

            currentInput = recentSearch.searchTerm
            forterManager.trackAction(
                TrackType.SEARCH_QUERY,
                HashMap<Any, Any>().withAction("SEARCH_QUERY").withEntry("query", currentInput)
            )

            getLifecycle()?.withStateAtLeast(Lifecycle.State.STARTED) {
                // Venue results open the events screen, and every other type opens the time
                // screen.
                if (recentSearch.place.resultType == PLACE_RESULT_VENUE) {
                    view?.navigateToSearchEventsFragment(recentSearch.place, currentInput)
                } else {
                    view?.navigateToSearchTimeFragment(recentSearch.place, currentInput)
                }
            }
        }
    }

    private fun getAutoCompleteObservable(query: String): Observable<RequestState<AutoCompleteResultModel>> {
        // Setting currentInput here ties it to the query actually sent, not to every keystroke.
        currentInput = query

        // Latitude and longitude are null if no complete location has arrived yet.
        val params = AutoCompleteSearchUseCase.Params(
            text = query,
            latitude = userLocation?.latitude,
            longitude = userLocation?.longitude,
            pageUUID = view?.pageUUID,
            includeEvents = true
        )

        // rxSingle wraps the suspend call, so each query yields exactly one emission, which
        // switchMap can cancel.
        return rxSingle { autoCompleteSearchUseCase.invoke(params) }.toObservable()
    }

    private fun handlePlacesLoaded(places: List<PlaceModel>) {
        if (places.isEmpty()) {
            view?.showAutoCompleteListNoResults()
        } else {
            view?.showAutoCompleteList(places)
        }
    }

    private fun handleEventsLoaded(events: List<EventAndVenueModel>) {
        if (events.isEmpty()) {
            view?.hideEventList()
        } else {
            view?.showEventsList(events)
        }
    }

    /**
     * Builds the key map used by both recent-search tracking calls.
     */
    private fun buildRecentSearchParams(recentSearch: RecentSearchModel): HashMap<String, String> {
        return hashMapOf(
            PARAM_ID to recentSearch.place.id,
            PARAM_NAME to recentSearch.place.shortName,
            PARAM_TERM to recentSearch.searchTerm,
            PARAM_TYPE to recentSearch.place.resultType
        )
    }

    override fun showNearbyOption(position: Int, place: PlaceModel) {
        view?.closeKeyboard()
        // Places flagged mustResolve go through the repository first; others are recorded
        // directly.
        if (!place.mustResolve) {
            recordSelectedPlace(place)
        } else {
            resolveSelectedPlace(place)
        }
    }

    fun locationPermissionGranted() {
        // If no complete location is cached, suspend until the state flow emits one; first() stops
        // collecting after that match.
        if (userLocation.isComplete()) {
            selectCurrentLocation()
        } else {
            // Wait for a complete location before selecting it
            getLifecycleScope()?.launch {
                userLocationProvider.locationStateFlow.first { it.isComplete() }
                selectCurrentLocation()
            }
        }
    }

    override fun hideLoading() {
        view?.closeKeyboard()
        view?.trackClick(LIST_OPTION_CURRENT_LOCATION)
        // With permission, updates start before selection, so the flow can supply a complete
        // location. Without it, only a request is made here.
        if (view?.hasLocationPermission == true) {
            initLocationUpdates()
            locationPermissionGranted()
        } else {
            view?.requestLocationPermission()
        }
    }

    override fun showOptionDetails(position: Int, eventAndVenue: EventAndVenueModel) {
        // Tracks currentInput as it stands before navigating with the venue and event.
        forterManager.trackAction(
            TrackType.SEARCH_QUERY,
            HashMap<Any, Any>().withAction("SEARCH_QUERY").withEntry("query", currentInput)
        )
        view?.trackClick(LIST_OPTION_EVENT, position)
        view?.closeKeyboard()

        view?.navigateToMapFragment(eventAndVenue.venue, eventAndVenue.event, currentInput)
    }

    override fun showOptionUpdate(position: Int, recentSearch: RecentSearchModel) {
        // Only tracking happens here; selection goes through updateOption.
        val params = buildRecentSearchParams(recentSearch)
        view?.trackItemClick(
            recentSearch.place.id,
            LIST_OPTION_RECENT_SEARCH,
            position,
            params
        )
    }

    override fun dismiss() {
        view?.trackFocus(EDITEXT_SEARCH)
    }

    override fun showError() {
        // Reloads recent searches from the repository and updates the list.
        loadRecentSearches()
    }

    override fun updateOption(position: Int, recentSearch: RecentSearchModel) {
        view?.closeKeyboard()

        val params = buildRecentSearchParams(recentSearch)
        view?.trackSelection(
            LIST_OPTION_RECENT_SEARCH,
            position,
            params
        )

        // Tracking is done first; addSelectedRecentSearch then records the search and navigates.
        addSelectedRecentSearch(recentSearch)
    }

    override fun showDetails(position: Int, eventAndVenue: EventAndVenueModel) {
        view?.trackImpression(LIST_OPTION_EVENT, position)
    }

    override fun showMessage(text: String) {
        // Trimming makes "park " and "park" equal, so distinctUntilChanged drops the second one.
        autoCompletePublishSubject.accept(text.trim())
    }

    override fun start() {
        if (recentSearches.isNotEmpty()) {
            view?.showRecentSearchList(recentSearches)
        }
        if (autoCompleteResults.isNotEmpty()) {
            view?.showAutoCompleteList(autoCompleteResults)
        }

        // Reloading after the cached display replaces the old lists once fresh data arrives.
        loadRecentSearches()
        initLocationUpdates()
        // Subscribing here enables the search pipeline, so input that arrives before start() is
        // lost.
        observeAutoComplete()
    }

    override fun onStop() {
        // Only tracking events are sent; no subscriptions or coroutines are cancelled here.
        view?.trackScreenExit()
        view?.trackBlur(EDITEXT_SEARCH)
        view?.trackImpression(LIST_OPTION_CURRENT_LOCATION)
    }

    private companion object {
        /**
         * Debounce window in milliseconds.
         */
        const val AUTO_COMPLETE_DELAY = 400L
        const val CURRENT_LOCATION = "CurrentLocation"
        const val PLACE_RESULT_VENUE = "venue"
        const val PARAM_ID = "id"
        const val PARAM_NAME = "name"
        const val PARAM_TERM = "term"
        const val PARAM_TYPE = "type"
        const val EDITEXT_SEARCH = "SearchBar"
        const val LIST_OPTION_CURRENT_LOCATION = "CurrentLocation"
        const val LIST_OPTION_EVENT = "AutoCompleteEvent"
        const val LIST_OPTION_RECENT_SEARCH = "Autocomplete"
    }
}

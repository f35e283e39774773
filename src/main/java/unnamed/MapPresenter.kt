/*
 * Drives a map screen that searches for parking quotes around a chosen place, event, venue or
 * coordinates, draws them as markers, and optionally overlays street-parking lines. showDetails
 * must run first: it sets the search target and the lateinit start and end times that every
 * search, search id and tracking call reads, before start() loads the user location and runs the
 * first quote search. Quote results flow from loadQuotes through handleQuotesLoaded into
 * addMarkers, which keeps markerMap keyed by location id so later searches update existing markers
 * in place. Street-parking work is chained through the shared searchJob so fetches and redraws
 * never overlap. View callbacks, several with names unrelated to what they do, change dates,
 * selection and street-parking state and then trigger fresh searches or tracking events.
 */
package unnamed

import com.ixlarix.android.sdk.bookings.Booking
import com.ixlarix.android.sdk.quote.street.Partition
import com.forter.mobile.fortersdk.models.TrackType
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import java.time.ZonedDateTime
import java.util.GregorianCalendar
import java.util.HashMap
import java.util.TimeZone
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.coroutineScope
import androidx.lifecycle.whenStateAtLeast
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Handles user interactions on the [MapView]
 */
class MapPresenter(
        private val oslStartUserLocationCheckUseCase: OslStartUserLocationCheckUseCase,
        private val userLocationProvider: UserLocationProvider,
        private val quoteRepository: QuoteRepository,
        private val geocodeRepository: LocationSource,
        private val directionsRepository: LocationChangeSource,
        private val filters: ParkingFilterState,
        private val clientId: String,
        private val authenticationManager: AuthenticationManager,
        private val staticFeatureFlags: StaticFeatureFlags,
        private val forterManager: TrackingService
) : BasePresenter2<MapView>(), BookingScreen {
    /**
     * One-shot flag set by showDetails; trackSearchInput reports the first search as "DeepLink"
     * and then clears it, so later pan or zoom searches are typed normally. mapClickSearch below
     * works the same way and is checked only when this flag is false.
     */
    private var deepLinkSearch: Boolean = false
    private var mapClickSearch = false
    private var userInput: String? = null
    /**
     * Becomes true only in the callback of the first camera animation after quotes load, so
     * setZoom does not start bound-based searches until the map has been framed once.
     */
    private var mapInitialized: Boolean = false
    /**
     * Both times are assigned only in showDetails, either parsed from the given strings or rounded
     * defaults; any call that formats them before that throws because they are lateinit.
     */
    private lateinit var startDateAndTime: ZonedDateTime
    private lateinit var endDateAndTime: ZonedDateTime
    /**
     * The current street-parking coroutine (fetching or redrawing lines); each new street-parking
     * job waits for it to finish before replacing it, and cancelStreetParking waits on it before
     * clearing.
     */
    private var searchJob: Job? = null

    private var destinationPlace: PlaceModel? = null
    private var event: EventModel? = null
    private var venue: PlaceSearchResult? = null
    private var searchLimit: Long? = null
    private var customLocation: Coordinates? = null
    private var mapPosition: MapPosition? = null
    private var userLocation: UserLocationModel? = null
    /**
     * Which tab of the location card is active (true for book ahead); it chooses the "Continue"
     * event in trackLocationCard and is reset to true whenever a new marker is tapped.
     */
    private var bookAheadSelected: Boolean = true
    private var streetParkingState = StreetParkingState()

    private val walkingDurationDisposables = CompositeDisposable()
    /**
     * One marker per quote location id, so a repeated search updates markers rather than
     * duplicating them; MarkerUtils reads selection and quotes from it.
     */
    private val markerMap = HashMap<String, Marker>()

    /**
     * Overlays returned by the view for each drawn batch of street lines, kept so they can be
     * cancelled on clear or redrawn by restoreMarkers.
     */
    private val streetLines = ArrayList<TileOverlay>()
    private val partitions = ArrayList<Partition>()

    /**
     * Add Street Parking suspend
     */
    private suspend fun addStreetParkingSuspend(partitionList: List<Partition>) {
        // Runs on the IO job started by searchStreetParking: line shapes are built off the main
        // thread, and only the drawing call below switches to the main context; the overlay it
        // returns is kept so it can later be cancelled or redrawn.
        partitions.addAll(partitionList)
        val lines = mutableListOf<StreetLine>()
        partitionList.forEach { partition ->
            val linesFromPartition = view?.createStreetLines(partition)
            linesFromPartition?.let {
                lines.addAll(linesFromPartition)
            }
        }
        val drawStreetJob = withContext(AppDispatchers.mainContext) {
            view?.drawStreetLines(lines)
        }
        drawStreetJob?.let {
            streetLines.add(it)
        }
    }
    /**
     * Adds markers for the quotes and returns how many of them match the filters
     */
    private fun addMarkers(quotes: List<QuoteModel>, animate: Boolean): Int {
        // New locations get a marker, which animates only when it matches the filters and animate
        // is true; known locations keep their marker, which gets the new quote while keeping its
        // selection flag. Every quote, new or known, is tracked as a displayed pin with SoldOut
        // "t" when it has no tickets.
        var matchCount = 0
        quotes.forEach { quote ->
            val matchesFilters = filters.matchesQuote(quote)
            if (matchesFilters) {
                matchCount++
            }
            val soldOut = !quote.hasTickets()

            if (!markerMap.containsKey(quote.location.id)) {
                val marker = view?.addMarker(quote, matchesFilters && animate)
                marker?.setHighlighted(filters.matchesQuote(quote))
                marker?.let { markerMap[quote.location.id] = it }
            } else {
                markerMap[quote.location.id]!!.let {
                    it.setHighlighted(matchesFilters)
                    val markerModel = it.model as MarkerModel
                    val updatedMarkerModel = markerModel.copy(quote = quote)
                    it.model = updatedMarkerModel

                    // A selected marker whose quote was refreshed pushes the new quote into the
                    // open details card so it does not show stale prices.
                    if (updatedMarkerModel.isSelected) {
                        view?.updateSelectedLocationDetails(updatedMarkerModel.quote, staticFeatureFlags.isLocationDetailsEnabled())
                    }
                }
            }

            val params = quote.toSearchParams(getSearchId())
            params["SoldOut"] = if (soldOut) "t" else "f"
            view?.trackMarkerDisplayed("Pin", properties = params)
        }
        // Counts only quotes matching the filters, for example 2 of 5 quotes matching gives 2;
        // callers use zero to decide whether to show the no-facilities dialog.
        return matchCount
    }

    private fun animateToQuotes(quotes: List<QuoteModel>?) {
        // Expects one of destination place, venue or custom location to be set, since
        // getSearchCoords returns null otherwise.
        val searchCoords = getSearchCoords()!!

        if (quotes.isNullOrEmpty()) {
            // Could not find any facilities, so animate close to the search location.
            view?.animateToLocation(searchCoords.latitude, searchCoords.longitude, ZOOM_ENGAGED, {
                mapInitialized = true
            })
        } else {
            // Zoom to search location and facility markers.
            val coordinates = MarkerUtils.coordinatesFor(quotes, searchCoords)
            view?.animateToCoordinates(coordinates, {
                mapInitialized = true
            })
        }
    }


    /**
     * Deselect marker
     */
    private fun deselectMarker(callback: Boolean = true) {
        // Returns early when nothing is selected; otherwise clears selection in the map first,
        // then restores the unselected marker image, and hides the details card only when callback
        // is true so showNotice can swap the selection without closing the card.
        val markerWrapper = MarkerUtils.selectedMarker(markerMap) ?: return
        MarkerUtils.clearSelection(markerMap)

        view?.updateMarkerImage(markerWrapper, (markerWrapper.model as MarkerModel).quote, false)

        if (callback) {
            view?.hideLocationDetailsCardView(true)
        }
    }

    private fun cancelStreetParking() {
        // Waits for any running fetch or redraw in searchJob before cancelling and clearing
        // overlays and partitions, so a job still adding lines cannot repopulate the list after it
        // was cleared.
        view?.lifecycle?.coroutineScope?.launchWhenStarted {
            searchJob?.join()
            streetLines.forEach { streetLine -> streetLine.cancel() }
            streetLines.clear()
            partitions.clear()
            view?.hideSearchBarLoading(true)
        }
    }

    /**
     * Format center coordinates
     */
    private fun formatCenterCoords(): String {
        // When the view gives no center, both coordinates fall back to 0.0 before being
        // serialized.
        val centerCoords = view?.getCenterCoords()
        val centerCoordLongitude = centerCoords?.let { centerCoords.longitude } ?: 0.0
        val centerCoordLatitude = centerCoords?.let { centerCoords.latitude } ?: 0.0
        return CoordinateJson.toLatLngJson(centerCoordLatitude, centerCoordLongitude)
    }

    /**
     * Format map bounds
     */
    private fun formatMapBounds(): String {
        val bounds = view?.getMapBounds()
        // Eight values joined by commas in the order far-left, far-right, near-left, near-right,
        // each as latitude then longitude; with no bounds from the view the tracked value is
        // empty.
        return if (bounds != null) bounds.farLeft.latitude.toString() + "," + bounds.farLeft.longitude + "," +
                bounds.farRight.latitude + "," + bounds.farRight.longitude + "," +
                bounds.nearLeft.latitude + "," + bounds.nearLeft.longitude + "," +
                bounds.nearRight.latitude + "," + bounds.nearRight.longitude
        else ""
    }

    /**
     * Build quote params
     */
    private fun buildQuoteParams(quote: QuoteModel): HashMap<String, String> {
        val params = HashMap<String, String>()

        // The "Price" key is filled from the quote's first start time.
        params.put("Price", quote.getFirstStartTime().toString())

        // Only quotes with tickets read the first purchase option and its first pricing segment;
        // the drive-up price is added only when non-bookable options also exist.
        if (quote.hasTickets()) {
            val firstPurchaseOption = quote.purchaseOptions[0]
            val pricingSegment = firstPurchaseOption.pricingSegmentModel[0]
            params.put("PricingId", pricingSegment.id.toString())
            if (quote.nonBookableOptions.isNotEmpty()) {
                val driveUpPrice = quote.nonBookableOptions[0].price
                params.put("driveupprice", driveUpPrice.toString())
            }
        }

        // Search params are added last, so any key they share with the ones above replaces the
        // earlier value.
        params.putAll(quote.toSearchParams(getSearchId()))
        return params
    }

    /**
     * Get parking type
     */
    private fun getParkingType(eventModel: EventModel?): String {
        // A quote search counts as an event search only when the event has an id; an event with a
        // null id is tracked as "Transient".
        return if (eventModel?.id != null) "Event" else "Transient"
    }

    /**
     * Get search coordinates
     */
    private fun getSearchCoords(): Coordinates? {
        // Priority is destination place, then venue, then custom location; an event alone gives no
        // coordinates, so callers that need a point do nothing or cannot proceed.
        if (destinationPlace != null) {
            return destinationPlace!!.coordinates
        } else if (venue != null) {
            return venue!!.coordinates
        } else if (customLocation != null) {
            return Coordinates(customLocation!!.latitude, customLocation!!.longitude)
        }
        return null
    }

    /**
     * Get search id
     */
        private fun getSearchId(): String {
        // The first non-null of destination place, event or venue supplies a name followed by a
        // dash; with none of them the prefix is left out.
        val termPrefix = destinationPlace?.let {
            destinationPlace?.shortName + "-"
        } ?: event?.let {
            event?.name + "-"
        } ?: venue?.let {
            venue?.name + "-"
        } ?: ""

        val loggedInPrefix = if (authenticationManager.isLoggedInNow()) "${authenticationManager.getIdentifier()}-" else ""
        // For example a logged-out search for a place named P gives clientId, a dash, "P-", then
        // the start and end ISO times written back to back; the id reported in tracking is that
        // string's hash code as a decimal number, so the same inputs always yield the same id.
        val term = "$clientId-$loggedInPrefix$termPrefix${startDateAndTime.formatIsoDateTime()}${endDateAndTime.formatIsoDateTime()}"
        return term.hashCode().toString()
    }

    private fun handleQuotesLoaded(quoteResult: QuoteResult, zoomLevel: Float?) {

        // Only quotes that pass resolveAvailability under the two feature flags become markers,
        // but the tracked result count below uses the unfiltered list.
        val availableQuotes = mutableListOf<QuoteModel>()
        quoteResult.quotes.forEach { quote ->
            val matchesAvailability = quote.resolveAvailability(staticFeatureFlags.isAvailabilityFilterEnabled(), staticFeatureFlags.isLocationDetailsEnabled())
            if (matchesAvailability) {
                availableQuotes.add(quote)
            }
        }

        trackSearchOutput(quoteResult)
        trackMapImpression(quoteResult.requestId, zoomLevel.toString())

        // Only before the first framing does the camera move and the empty-result error appear;
        // later pan and zoom searches leave the camera where the user put it.
        if (!mapInitialized) {
            animateToQuotes(availableQuotes)

            if (availableQuotes.isEmpty()) {
                view?.showNoLocationsForSelectedDateError()
            }
        }

        view?.hideSearchBarLoading()

        val matchCount = addMarkers(availableQuotes, animate = true)

        // The no-facilities dialog appears only while the map is not yet initialized, no loaded
        // quote matches, and at least one filter is selected.
        if (!mapInitialized && matchCount == 0 && filters.countEffectiveSelections != 0) {
            view?.showFiltersNoFacilitiesDialog()
        }

        // An open filter dialog is fed every quote now held in markerMap, not just this result, so
        // its counts reflect all markers on the map.
        if (view?.isFilterDialogVisible() == true) {
            val quotes = MarkerUtils.quotesOf(markerMap)
            view?.updateFilterDialogQuotes(quotes)
        }
    }

    /**
     * Load current location
     */
    private fun loadCurrentLocation() {
        getLifecycleScope()?.launchWhenStarted {
            // Keeps the latest location in userLocation for tracking and showHeader; collection
            // restarts each time the lifecycle reaches STARTED.
            userLocationProvider.locationStateFlow.collect {
                userLocation = it
            }
        }
    }

    private suspend fun loadQuotes(mapBounds: MapBounds?): RequestState<QuoteResult>? {
        val startDate = startDateAndTime.formatIsoDateTime()
        val endDate = endDateAndTime.formatIsoDateTime()

        // Search target priority is destination place, event, venue, then custom location; event
        // quotes are requested by id and bounds only, without the selected start and end times.
        if (destinationPlace != null) {
            return quoteRepository.getCoordinatesQuotes(destinationPlace!!.coordinates.latitude,
                    destinationPlace!!.coordinates.longitude, startDate, endDate, mapBounds, searchLimit)
        } else if (event != null) {
            return quoteRepository.getEventQuotes(event!!.id, mapBounds)
        } else if (venue != null) {
            return quoteRepository.getVenueQuotes(venue!!.id, venue!!.isEnhancedAirport, startDate, endDate, mapBounds)
        } else if (customLocation != null) {
            return quoteRepository.getCoordinatesQuotes(customLocation!!.latitude,
                    customLocation!!.longitude, startDate, endDate, mapBounds, searchLimit)
        }

        // With no target set there is nothing to search, and the null result makes searchQuotes
        // skip all handling.
        return null
    }

    private fun trackWalkingDuration(quote: QuoteModel) {
        // Clearing first drops the subscription for a previously tapped quote, so a late result
        // cannot overwrite the walking time of the current one.
        walkingDurationDisposables.clear()
        val searchCoords = getSearchCoords()
        directionsRepository.observeChanges(searchCoords!!, quote.location.coordinates)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { searchResponse -> onWalkingDurationLoaded(searchResponse) }
                .addTo(walkingDurationDisposables)
                .addTo(disposables)
    }

    /**
     * Show the walking duration once it is loaded
     */
    private fun onWalkingDurationLoaded(walkingDurationInMinutes: RequestState<Int>) {
        // Loading and error states are ignored, leaving whatever walking time the card already
        // shows.
        if (walkingDurationInMinutes is RequestState.Success<Int>) {
            view?.updateWalkingTime(walkingDurationInMinutes.data)
        }
    }


    /**
     * Handle drive up booking proximity status when initiated from the parking card
     */
    private fun onOslStartStatus(quote: QuoteModel, proximity: UserNearParkingStatus?) {
        // Being not nearby or having an unknown location first shows a dialog whose confirm action
        // launches the flow; any other status, including null, launches it directly.
        when (proximity) {
            UserNearParkingStatus.NOT_NEARBY -> {
                view?.showOslStartNotNearParkingDialog {
                    view?.launchFrictionFreeActivity(quote.location)
                }
            }
            UserNearParkingStatus.UNKNOWN -> {
                view?.showOslStartLocationNotAvailableDialog {
                    view?.launchFrictionFreeActivity(quote.location)
                }
            }
            else -> view?.launchFrictionFreeActivity(quote.location)
        }
    }

    /**
     * If there is an error launch friction free activity
     */
    private fun onOslStartError(quote: QuoteModel, throwable: Throwable?) {
        // A failed proximity check still launches the flow, so the user is never blocked by the
        // check.
        view?.launchFrictionFreeActivity(quote.location)
    }

    private fun resetSearchState() {
        // Order matters: selection and markers are cleared before the new search so results for
        // the new times are not merged into old markers, and the pin is redrawn because
        // clearMarkers removes it from the map.
        deselectMarker()
        markerMap.clear()
        view?.clearMarkers()
        getSearchCoords()?.let { view?.showPin(it.latitude, it.longitude) }
        searchQuotes(view?.getMapBounds())
        cancelStreetParking()

        // Street parking is searched again only when the feature flag is on, the user selected it,
        // and the zoom level currently allows it.
        if (staticFeatureFlags.isStreetParkingEnabled() && streetParkingState.selected && streetParkingState.enabled) {
            view?.getCenterCoords()?.let { searchStreetParking(it) }
        }
    }

    /**
     * Restore markers
     */
    private fun restoreMarkers() {
        // Markers are rebuilt from the quotes they held, without animation; when there were none,
        // a fresh bounds search is started instead.
        val quotes = MarkerUtils.quotesOf(markerMap)
        markerMap.clear()
        view?.clearMarkers()
        addMarkers(quotes, animate = false)

        if (quotes.isEmpty()) {
            searchQuotes(view?.getMapBounds())
        }

        if (view?.isFilterDialogVisible() == true) {
            view?.updateFilterDialogQuotes(quotes)
        }

        view?.lifecycle?.coroutineScope?.launchWhenStarted {
            // Loops because a join can return while another job has just been stored in searchJob;
            // once no job is active, a new IO job redraws every saved street-line overlay.
            while (searchJob?.isActive == true) {
                searchJob?.join()
            }

            searchJob = launch(AppDispatchers.ioContext) {
                streetLines.forEach { streetLine -> streetLine.draw() }
            }
        }
    }

    /**
     * Update street parking buttons
     */
    private fun updateStreetParkingButtons() {
        // restore the state of the buttons
        if (staticFeatureFlags.isStreetParkingEnabled() && streetParkingState.enabled) {
            view?.showStreetParkingButton(visible = true, animate = false)

            if (streetParkingState.selected) {
                view?.showSteetParkingSelected()

                if (streetParkingState.legendVisible) {
                    view?.showStreetParkingLegend(visible = true, animate = false)
                }
            }
        }

        if (staticFeatureFlags.isStreetParkingEnabled()) {
            if (streetParkingState.selected) {
                view?.showSteetParkingSelected()
            } else {
                view?.showSteetParkingUnSelected()
            }
        }
    }

    private fun trackSearchInput(quoteResult: QuoteResult, mapBounds: MapBounds?) {
        val params = HashMap<String, String>()
        params["RequestId"] = quoteResult.requestId
        params["SearchId"] = getSearchId()

        // Search type priority: deep link, then map click, then "MapPanZoom" when bounds were
        // passed, else "SearchTerm"; the two flags are cleared when used, so only one search
        // reports each of them.
        if (deepLinkSearch) {
            params["SearchType"] = "DeepLink"
            deepLinkSearch = false
        } else if (mapClickSearch) {
            params["SearchType"] = "MapClick"
            mapClickSearch = false
        } else {
            if (mapBounds != null) {
                params["SearchType"] = "MapPanZoom"
            } else {
                params["SearchType"] = "SearchTerm"
            }
        }

        // A venue search is categorized as "event" when an event is also set; destination place is
        // checked only when no venue exists.
        if (venue != null) {
            params["SearchCategory"] = if (event != null) "event" else "venue"
            venue?.let { venue ->
                params["DestCoord"] = CoordinateJson.toJson(venue.coordinates)
                params["SearchedTerm"] = venue.name
            }
            params["ParkingType"] = PLACE_TYPE_VENUE
        } else if (destinationPlace != null) {
            params["SearchCategory"] = destinationPlace!!.resultType
            params["DestCoord"] = CoordinateJson.toJson(destinationPlace!!.coordinates)
            params["SearchedTerm"] = destinationPlace!!.fullName
            params["ParkingType"] = PLACE_TYPE_PLACE
        }

        if (userInput != null) {
            params["UserInput"] = userInput!!
        }

        params["InTime"] = startDateAndTime.formatIsoDateTime()
        params["OutTime"] = endDateAndTime.formatIsoDateTime()
        params["UserTimeZone"] = TimeZone.getDefault().id

        // isComplete is checked before unwrapping, so both coordinates are present when they are
        // read here.
        if (userLocation.isComplete()) {
            params["UserCoord"] = CoordinateJson.toLatLngJson(userLocation!!.latitude!!,
                    userLocation!!.longitude!!)
        }

        // When the user searched their current location, the destination coordinate is set to the
        // user's position, replacing any value set above.
        if (userInput != null && userInput == "CurrentLocation" && userLocation.isComplete()) {
            params["DestCoord"] = CoordinateJson.toLatLngJson(userLocation!!.latitude!!,
                    userLocation!!.longitude!!)
        }

        venue?.let {
            params["VenueId"] = it.id.toString()
        }

        event?.let {
            params["EventId"] = it.id.toString()
        }

        params["ParkingType"] = getParkingType(event)

        view?.trackEvent("Search", "Input", "DestinationSearch", properties = params)
    }

    private fun trackSearchOutput(quoteResult: QuoteResult) {
        val params = HashMap<String, String>()
        params["CenterCoord"] = formatCenterCoords()
        params["RequestId"] = quoteResult.requestId
        params["SearchId"] = getSearchId()
        venue?.let {
            params["VenueId"] = it.id.toString()
        }
        event?.let {
            params["EventId"] = it.id.toString()
        }
        params["ParkingType"] = getParkingType(event)
        // NumResults counts all returned quotes, before availability filtering in
        // handleQuotesLoaded.
        params["NumResults"] = quoteResult.quotes.size.toString()
        params["DestBoundaries"] = formatMapBounds()
        view?.trackEvent("Search", "Output", "DestinationSearch", properties = params)
    }

    private fun searchQuotes(mapBounds: MapBounds? = null, zoomLevel: Float? = null) {
        // The request runs while the lifecycle is at least STARTED, and the result is handled only
        // once it is STARTED again, so tracking and marker changes never run against a stopped
        // view.
        getLifecycleScope()?.launchWhenStarted {
            val requestState = loadQuotes(mapBounds)
            getLifecycle()?.whenStateAtLeast(Lifecycle.State.STARTED) {
                if (requestState is RequestState.Success) {
                    trackSearchInput(requestState.data, mapBounds)
                    handleQuotesLoaded(requestState.data, zoomLevel)
                }
            }
        }
    }


    /**
     * Track map impression
     */
    private fun trackMapImpression(requestId: String, zoomLevel: String) {
        val params = HashMap<String, String>()
        params["CenterCoord"] = formatCenterCoords()
        // The zoom level arrives as text; a search started without a zoom level reports it as
        // "null".
        params["ZoomLevel"] = zoomLevel
        params["RequestId"] = requestId
        params["SearchId"] = getSearchId()
        params["DestBoundaries"] = formatMapBounds()
        view?.trackImpression("Map", "Map", 0, params)
    }


    /**
     * Search street parking async
     */
    private fun searchStreetParking(centerCoords: Coordinates) {

        // The start and end strings are captured before waiting, so this request uses the times
        // current when it was started.
        view?.lifecycle?.coroutineScope?.launchWhenStarted {
            val startTime= startDateAndTime.formatIsoDateTime()
            val endTime = endDateAndTime.formatIsoDateTime()

            while (searchJob?.isActive == true) {
                searchJob?.join()
            }

            // Launched inside the lifecycle coroutine, so it is tied to that scope; every
            // successful emission appends the partitions of all returned items and draws them,
            // while other request states are ignored.
            searchJob = launch(AppDispatchers.ioContext) {
                quoteRepository.getOnStreetQuotes(centerCoords.latitude, centerCoords.longitude, startTime, endTime).collect { requestState ->
                    if (requestState is RequestState.Success) {
                        addStreetParkingSuspend(requestState.data.flatMap { it.partitions })
                    }
                }
            }
        }
    }


    private fun trackLocationCard(quote: QuoteModel) {
        // The card event carries the full quote params; the follow-up displayed events carry only
        // the location id.
        view?.trackCardDisplayed("LocationCard", properties = buildQuoteParams(quote))

        val params = hashMapOf("LocationId" to quote.location.id)

        // A quote with tickets and other options shows both tabs, and the active tab decides which
        // continue and directions events fire; tickets only gives book-ahead continue; options
        // only gives the on-demand set; with neither, only the card event is sent.
        if (quote.hasTickets() && quote.hasAnyOption(quote.location)) {
            view?.trackDisplayed("LocationCardWhatAreOptions", properties = params)
            view?.trackDisplayed("LocationCardBookAheadTab", properties = params)
            view?.trackDisplayed("LocationCardOnDemandTab", properties = params)

            if (bookAheadSelected) {
                view?.trackDisplayed("LocationCardBookAheadContinue", properties = params)
            } else {
                view?.trackDisplayed("LocationCardOnDemandContinue", properties = params)
                view?.trackDisplayed("LocationCardDirections", properties = params)
            }
        } else if (quote.hasTickets()) {
            view?.trackDisplayed("LocationCardBookAheadContinue", properties = params)
        } else if (quote.hasAnyOption(quote.location)) {
            view?.trackDisplayed("LocationCardWhatsThis", properties = params)
            view?.trackDisplayed("LocationCardOnDemandContinue", properties = params)
            view?.trackDisplayed("LocationCardDirections", properties = params)
        }
    }


    /**
     * Update search bar
     */
    private fun updateSearchBar() {

        if (destinationPlace != null) {
            view?.updateSearchInputText(destinationPlace!!.shortName)
        } else if (venue != null) {
            view?.updateSearchInputText(venue!!.name)
        } else if (customLocation != null) {
            // A custom location has no name, so its text is looked up asynchronously by reverse
            // geocoding and set only if the lookup succeeds while the screen is started.
            getLifecycleScope()?.launchWhenStarted {
                val requestState = geocodeRepository.reverseGeocode(customLocation!!.latitude, customLocation!!.longitude)
                getLifecycle()?.whenStateAtLeast(Lifecycle.State.STARTED) {
                    if (requestState is RequestState.Success) {
                        view?.updateSearchInputText(requestState.data.toString())
                    }
                }
            }
        }

        // The event bar reflects the event independently of which search target filled the text
        // above.
        if (event == null) {
            view?.hideEventBar()
        } else {
            val startTime = event!!.startDateTime.formatTime(false)
            val month = event!!.startDateTime.formatMonthDay()
            view?.showEventBar(event!!.name, startTime, month)
        }
    }

    /**
     * Update date time views
     */
    private fun updateDateTimeViews() {
        // With an event selected the date and time fields are not updated, since event quotes are
        // not searched by time.
        if (event == null) {

            val startTime = startDateAndTime.formatTime(false)
            val day = startDateAndTime.formatMonthDay()
            val endTime = endDateAndTime.formatTime(false)
            val endDay = endDateAndTime.formatMonthDay()

            view?.updateStartDateAndTime(day, startTime)
            view?.updateEndDateAndTime(endDay, endTime)
        }
    }

    override fun showLoadingIndicator() {
        // Clearing every filter selection and then refreshing highlights with highlightFavorites
        // false cannot show the no-facilities dialog, because that dialog needs at least one
        // selection.
        filters.clearSelections()

        setFavorite(highlightFavorites = false)
    }

    override fun hideBookingDetails() {
        // Hides the street-parking legend and records that it is hidden, so
        // updateStreetParkingButtons and setRating do not show it again.
        view?.showStreetParkingLegend(visible = false, animate = true)
        streetParkingState.legendVisible = false
    }

    override fun showParkingSpot(quote: QuoteModel) {
        val params = hashMapOf("LocationId" to quote.location.id)
        view?.trackClick("LocationCardBookAheadContinue", properties = params)
        // The search coordinates may be null when only an event is set; they are passed as they
        // are.
        val searchCoord = getSearchCoords()

        view?.launchLocationDetailsActivity(quote, searchCoord)
    }

    override fun showError() {
        // Toggles street-parking selection: selecting shows the legend and searches around the
        // current map center, deselecting cancels pending work and clears drawn lines; either way
        // the click is tracked with the new state as "T" or "F".
        streetParkingState.selected = !streetParkingState.selected

        if (streetParkingState.selected) {
            view?.showSteetParkingSelected()
            view?.showStreetParkingLegend(visible = true, animate = true)
            view?.getCenterCoords()?.let(::searchStreetParking)
            streetParkingState.legendVisible = true
        } else {
            cancelStreetParking()
            view?.showSteetParkingUnSelected()
            view?.showStreetParkingLegend(visible = false, animate = true)
        }

        val params = hashMapOf("currently_enabled" to if (streetParkingState.selected) "T" else "F")
        view?.trackClick("StreetParking", properties = params)
    }

    /**
     * Recomputes the highlight of every existing marker against the current filters and updates
     * the filter count badge; the no-facilities dialog opens only when highlightFavorites is
     * false, nothing matches, and a filter is selected.
     */
    override fun setFavorite(highlightFavorites: Boolean) {
        var matchCount = 0
        markerMap.values.forEach {
            val quote = (it.model as MarkerModel).quote
            val matchesFilters = filters.matchesQuote(quote)
            if (matchesFilters) {
                matchCount++
            }
            it.setHighlighted(matchesFilters)
        }

        view?.updateFilterButtonCount(filters.countEffectiveSelections)

        if (!highlightFavorites && matchCount == 0 && filters.countEffectiveSelections > 0) {
            view?.showFiltersNoFacilitiesDialog()
        }
    }

    fun getCustomLocation(): Coordinates? {
        return customLocation
    }

    fun getEvent(): EventModel? {
        return event
    }

    override fun showRetry() {
        // Opens the start-date picker with today as the earliest date, prefilled with the current
        // start; monthValue is 1 to 12, so March is passed as 3.
        val startCal = GregorianCalendar.from(ZonedDateTime.now())
        view?.showDateSelectDialog(isStartDate = true, minDate = startCal,
                year = startDateAndTime.year,
                month = startDateAndTime.monthValue,
                dayOfMonth = startDateAndTime.dayOfMonth)
    }

    override fun onStartDateSet(year: Int, month: Int, day: Int) {
        // The end is recomputed after the start changes through ensureEndAfterStart; the time
        // picker for the start then opens, so date and time are chosen as one flow.
        startDateAndTime = startDateAndTime.withYear(year).withMonth(month).withDayOfMonth(day)
        val endDate = endDateAndTime
        endDateAndTime = ensureEndAfterStart(startDateAndTime, endDate)

        updateDateTimeViews()
        resetSearchState()

        view?.showTimeSelectDialog(isStartTime = true,
                hour = startDateAndTime.getHour(), minute = startDateAndTime.getMinute())
    }

    override fun onStartTimeSet(hour: Int, minute: Int) {
        // The start is passed through ensureNotBeforeNow before the end is recomputed, so the end
        // is checked against the final start rather than the raw one.
        startDateAndTime = startDateAndTime.withHour(hour).withMinute(minute)
        startDateAndTime = ensureNotBeforeNow(startDateAndTime)
        endDateAndTime = ensureEndAfterStart(startDateAndTime, endDateAndTime)

        updateDateTimeViews()
        resetSearchState()
    }

    fun getPlace(): PlaceModel? {
        return destinationPlace
    }

    override fun onEndDateSet(year: Int, month: Int, day: Int) {
        // Only the end is adjusted here; the start stays as it is and the end is recomputed
        // against it, then the end time picker follows.
        endDateAndTime = endDateAndTime.withYear(year).withMonth(month).withDayOfMonth(day)
        endDateAndTime = ensureEndAfterStart(startDateAndTime, endDateAndTime)

        updateDateTimeViews()
        resetSearchState()

        view?.showTimeSelectDialog(isStartTime = false, hour = endDateAndTime.getHour(),
                minute = endDateAndTime.getMinute())
    }

    override fun showMap() {
        // Opens the filter dialog with every quote currently held by markers.
        view?.showFiltersDialog(MarkerUtils.quotesOf(markerMap))
    }

    fun getVenue(): PlaceSearchResult? {
        return venue
    }

    override fun showDirections(quote: QuoteModel) {
        val params = hashMapOf("LocationId" to quote.location.id)

        // The info event depends on the quote having both tickets and other options; the popup
        // opens for the active tab either way.
        if (quote.hasAnyOption(quote.location) && quote.hasTickets()) {
            view?.trackClick("LocationCardWhatAreOptions", properties = params)
        } else {
            view?.trackClick("LocationCardWhatsThis", properties = params)
        }

        view?.launchInfoDialogPopup(bookAheadSelected)
    }

    override fun hideMap() {
        // Same as showMap, but records a Filters click first.
        view?.trackClick("Filters")
        view?.showFiltersDialog(MarkerUtils.quotesOf(markerMap))
    }

    override fun showHeader() {
        if (userLocation.isComplete()) {
            // Runs only when the cached location has both coordinates. A search runs only
            // if the animation was not cancelled and bounds exist.
            view?.animateToLocation(userLocation!!.latitude!!, userLocation!!.longitude!!, ZOOM_ENGAGED, callback = { success ->
                val mapBounds = view?.getMapBounds()
                if (success && mapBounds != null) {
                    // Clear error message.
                    view?.hideZoomedOutToFarForSearchError()
                    // Make sure the search runs.
                    searchQuotes(mapBounds)
                }
            })
        }
    }

    override fun animateCamera(latitude: Double, longitude: Double, zoom: Float, tilt: Float,
                               bearing: Float) {
        // Only stores the camera; showPrice later restores it, together with the markers, when
        // present.
        this.mapPosition = MapPosition(latitude, longitude, zoom, tilt, bearing)
    }

    override fun hideHeader() {
        // Opens the end-date picker with the start date as the earliest allowed day.
        val endCal = GregorianCalendar.from(startDateAndTime)
        view?.showDateSelectDialog(isStartDate = false, minDate = endCal,
                year = endDateAndTime.year,
                month = endDateAndTime.monthValue,
                dayOfMonth = endDateAndTime.dayOfMonth)
    }

    override fun showPrice() {
        // A stored camera position means the screen is coming back, so the view is restored and
        // markers rebuilt; otherwise the camera jumps without animation to the search point at the
        // approaching zoom. The pin is shown in both cases when a search point exists.
        if (mapPosition != null) {
            view?.restoreMapPosition(mapPosition!!.latitude, mapPosition!!.longitude,
                    mapPosition!!.zoom, mapPosition!!.tilt, mapPosition!!.bearing)
            restoreMarkers()
        } else {
            val searchCoords = getSearchCoords()
            searchCoords?.let {
                view?.moveToLocation(searchCoords.latitude, searchCoords.longitude, ZOOM_APPROACHING)
            }
        }

        getSearchCoords()?.let { searchCoords ->
            view?.showPin(searchCoords.latitude, searchCoords.longitude)
        }
    }

    /**
     * Deselects any marker and reports whether one was selected beforehand, which lets the caller
     * know the tap was used to close the selection.
     */
    override fun isExpanded(): Boolean {
        val markerSelected = MarkerUtils.selectedMarker(markerMap) != null
        deselectMarker()
        return markerSelected
    }

    override fun hideKeyboard() {
        view?.navigateToSearchLocation()
    }

    override fun showBooking(booking: Booking) {
        view?.launchParkingPassActivity(booking)
    }

    override fun setZoom(mapBounds: MapBounds, zoomLevel: Float) {
        // The limit is exclusive: zoom 11.0 shows the too-far error and stops, while 11.5 clears
        // it and may search.
        if (zoomLevel > ZOOM_MIN_SEARCH) {
            // Clear error message if present.
            view?.hideZoomedOutToFarForSearchError()
        } else {
            // Show error message.
            view?.showZoomedOutToFarForSearchError()
            return
        }

        // Before the first framing animation finishes, camera moves do not start a search, so the
        // initial search is not duplicated by its own camera move.
        if (mapInitialized) {

            searchQuotes(mapBounds, zoomLevel)
        }
    }


    override fun showMarker(quote: QuoteModel, bookAhead: Boolean) {
        // Records the chosen location-card tab and tracks the matching tab click, with the
        // book-ahead name as the default.
        bookAheadSelected = bookAhead
        val params = hashMapOf("LocationId" to quote.location.id)
        var eventName: String? = "LocationCardBookAheadTab"

        if (!bookAhead) {
            eventName = "LocationCardOnDemandTab"
        }

        eventName?.let { view?.trackClick(it, properties = params) }
    }

    override fun showContent() {
        view?.showBookingCanceledMessage()
    }

    override fun hideContent() {
        view?.trackClick("PermissionDisabled")
        view?.requestLocationPermission()
    }

    override fun onEndTimeSet(hour: Int, minute: Int) {
        endDateAndTime = endDateAndTime.withHour(hour).withMinute(minute)
        endDateAndTime = ensureEndAfterStart(startDateAndTime, endDateAndTime)

        updateDateTimeViews()
        resetSearchState()
    }

    fun setCustomLocation(customLocation: Coordinates?) {

        this.customLocation = customLocation
    }


    override fun showNotice(marker: Marker) {
        // Every marker tap is reported to the tracking service, even taps on the already selected
        // marker, which otherwise do nothing.
        forterManager.trackAction(TrackType.TAP)

        val markerModel = marker.model as MarkerModel? ?: return
        val quote = markerModel.quote
        if (!markerModel.isSelected) {
            val soldOut = !quote.hasTickets()
            val params = quote.toSearchParams(getSearchId())
            params["SoldOut"] = if (soldOut) "t" else "f"
            view?.trackMarkerClick("Pin", properties = params)

            // Deselect any markers that are selected
            val selectedMarker = MarkerUtils.selectedMarker(markerMap) != null
            deselectMarker(callback = false)
            marker.model = markerModel.copy(isSelected = true)

            view?.updateMarkerImage(marker, quote, true)
            view?.updateSelectedLocationDetails(quote, staticFeatureFlags.isLocationDetailsEnabled())

            trackWalkingDuration(quote)

            // A newly selected location always starts on the book-ahead tab, and the card tracking
            // below relies on this.
            bookAheadSelected = true
            trackLocationCard(quote)
            if (!selectedMarker) {
                view?.showLocationDetailsCardView(true)
            }
        }
    }


    override fun removeMarker(quote: QuoteModel) {
        val params = hashMapOf("LocationId" to quote.location.id)
        view?.trackClick("LocationCardOnDemandContinue", properties = params)

        val params2 = OslStartUserLocationCheckUseCase.Params(quote.location)
        // The proximity check runs on the IO scheduler and reports on the main thread; its
        // subscription is held in the presenter's disposables.
        val disposable = oslStartUserLocationCheckUseCase.invoke(params2)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { proximity -> onOslStartStatus(quote, proximity) },
                        { error -> onOslStartError(quote, error) })
        disposable.addTo(disposables)
    }

    /**
     * Assumes showDetails already set the search target and times; the location collector starts
     * before the first quote search so tracking can read the latest location.
     */
    override fun start() {
        loadCurrentLocation()
        updateSearchBar()
        updateDateTimeViews()
        searchQuotes()
        view?.updateFilterButtonCount(filters.countEffectiveSelections)
        updateStreetParkingButtons()
    }

    override fun selectMarker(quote: QuoteModel) {
        val location = quote.location

        // The directions click is tracked only for quotes with options, but the directions app
        // opens for every quote.
        if (quote.hasAnyOption(quote.location)) {
            val params = hashMapOf("LocationId" to quote.location.id)
            view?.trackClick("LocationCardDirections", properties = params)
        }
        view?.launchDirectionsApp(location.name, quote.location.coordinates.latitude,
                quote.location.coordinates.longitude)

    }

    override fun showDetails(destinationPlace: PlaceModel?, event: EventModel?, venue: PlaceSearchResult?, searchLimit: Long?,
                             customLocation: Coordinates?, startTime: String?, endTime: String?, deepLinkSearch: Boolean,
                             mapClickSearch: Boolean, userInput: String?) {
        this.destinationPlace = destinationPlace
        this.event = event
        this.venue = venue
        this.searchLimit = searchLimit
        this.customLocation = customLocation
        this.deepLinkSearch = deepLinkSearch
        this.mapClickSearch = mapClickSearch
        this.userInput = userInput

        // Both strings must be present to be used; if either is null, both times fall back to
        // rounded defaults.
        if (startTime != null && endTime != null) {
            startDateAndTime = ZonedDateTime.parse(startTime)
            endDateAndTime = ZonedDateTime.parse(endTime)
        } else {
            startDateAndTime = roundedStartTime()
            endDateAndTime = roundedEndTime()
        }
    }

    override fun hideDetails() {
        deselectMarker()
    }

    /**
     * Runs on camera moves: street parking is possible only when the view allows it and zoom is
     * above 15.0, so 15.0 hides it and 15.5 shows it. Entering that range shows the button and
     * starts a search if selected; leaving it cancels work and hides the controls.
     */
    override fun setRating(center: Coordinates, zoomLevel: Float) {
        if (staticFeatureFlags.isStreetParkingEnabled()) {
            val canShowStreetParking = view?.canShowStreetParking() == true
            val shouldShowStreetParking = zoomLevel > ZOOM_MIN_STREET_PARKING_SEARCH

            if (canShowStreetParking && shouldShowStreetParking) {
                if (streetParkingState.selected) {
                    searchStreetParking(center)
                }

                if (!streetParkingState.enabled) {
                    streetParkingState.enabled = true
                    view?.showStreetParkingButton(visible = true, animate = true)
                    if (streetParkingState.legendVisible) {
                        view?.showStreetParkingLegend(visible = true, animate = true)
                    }
                }
            } else if (streetParkingState.enabled) {
                cancelStreetParking()
                streetParkingState.enabled = false
                view?.showStreetParkingButton(visible = false, animate = true)
                view?.showStreetParkingLegend(visible = false, animate = true)

                // The zoom error appears only when the user had street parking selected and left
                // it by zooming out, not when the view itself refuses it.
                if (!shouldShowStreetParking && streetParkingState.selected) {
                    view?.showZoomedOutToFarForStreetParkingError()
                }
            }
        }
    }

    override fun close() {

        // Permission state decides whether the banner or the location button is visible; one is
        // always shown and the other hidden.
        if (view?.hasLocationPermission() == true) {
            view?.hideNoLocationPermissionBanner()
            view?.showLocationFab()
        } else {
            view?.showNoLocationPermissionBanner()
            view?.hideLocationFab()
        }
    }

    override fun onStop() {
        // Tracks the screen and its always-present elements, then the permission-dependent
        // element, and re-sends card tracking for a quote that is still selected.
        view?.trackScreenView()
        view?.trackDisplayed("SearchBar")
        view?.trackDisplayed("Filters")
        view?.trackDisplayed("StreetParking")

        if (view?.hasLocationPermission() == true) {
            view?.trackDisplayed("CurrentLocation")
        } else {
            view?.trackBannerDisplayed("PermissionDisabled")
        }

        val selectedMarker = MarkerUtils.selectedMarker(markerMap)
        val markerModel = selectedMarker?.model as MarkerModel?
        val selectedQuote = markerModel?.quote

        selectedQuote?.let { quote -> trackLocationCard(quote) }
    }

    companion object {
        private const val PLACE_TYPE_VENUE = "Venue"
        private const val PLACE_TYPE_PLACE = "Place"
        /**
         * Zoom levels in the map's zoom units: ENGAGED frames a single point closely, APPROACHING
         * is used when first moving to the search point, and the two minimums are exclusive
         * thresholds for quote and street-parking searches.
         */
        private const val ZOOM_ENGAGED = 16.0f
        private const val ZOOM_APPROACHING = 12.0f
        private const val ZOOM_MIN_SEARCH = 11.0f
        private const val ZOOM_MIN_STREET_PARKING_SEARCH = 15.0f
    }

}

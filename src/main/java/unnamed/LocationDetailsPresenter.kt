/*
 * Drives a location details view from a quote. initialize stores the quote and picks a rate. start
 * then pushes every section to the attached view and launches the walking-time and pricing loads,
 * while click handlers change the chosen rate, quote new times or hand the choice to checkout. The
 * chosen rate is tracked only by selectedId, and the rate list is rebuilt from the quote each time
 * it is shown. Async results arrive through RxJava disposables and a main-thread coroutine scope,
 * both dropped by detachView, and initialize must run before any call that reads the quote.
 */
package unnamed

import driverapp.eldezo.com.core.util.ParkingFeature
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.ZonedDateTime
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * A location's details before checkout (LocationDetailsFragment): its photos, rating, amenities,
 * hours, airport shuttles and its rates for the searched times. A rate is chosen and goes on to
 * checkout with the quote's pricing; other times quote the location again.
 */
class LocationDetailsPresenter(
    private val getQuoteAndPricingUseCase: GetQuoteAndPricingUseCase,
    private val directionsRepository: LocationChangeSource
) {
    /**
     * Nullable so that calls after detachView do nothing: handlers use view?. and start returns
     * early.
     */
    private var view: LocationDetailsView? = null
    /**
     * Replaced after cancel in detachView, since a cancelled scope launches nothing; work from the
     * previous attachment stops, and later work runs in the fresh scope.
     */
    private var scope = MainScope()
    /**
     * detachView calls clear rather than dispose, so the same container accepts new subscriptions
     * after the view attaches again.
     */
    private val disposables = CompositeDisposable()

    /**
     * Set only by initialize; any method reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var quote: QuoteModel
    private var searchCoordinates: Coordinates? = null
    private var tapToPayGuid: String? = null
    /**
     * Zero pricing until loadPricing or onTimesSelected replaces it; rates() copies whichever
     * value is current when it is called.
     */
    private var pricing = PricingModel(0L, false, null, null, 0)
    private var selectedId = ""

    private val location get() = quote.location

    fun initialize(quote: QuoteModel, searchCoordinates: Coordinates?, tapToPayGuid: String?) {
        this.quote = quote
        this.searchCoordinates = searchCoordinates
        this.tapToPayGuid = tapToPayGuid
        // Picks the first available option, else the first option, else an empty id. Example:
        // options [A unavailable, B available] select B; [A unavailable] selects A; no options
        // select the empty id, which matches no option.
        selectedId = (quote.purchaseOptions.firstOrNull { it.isAvailable } ?: quote.purchaseOptions.firstOrNull())?.id.orEmpty()
    }

    fun attachView(view: LocationDetailsView) {
        this.view = view
    }

    fun detachView() {
        disposables.clear()
        scope.cancel()
        scope = MainScope()
        view = null
    }

    fun trackPageAnalytics() {
        view?.trackPageView(hashMapOf("LocationId" to location.id))
    }

    fun start() {
        val view = view ?: return
        view.updateGallery(location.photos)
        view.updateLocationDetails(location.address, location.name)
        val option = quote.purchaseOptions.firstOrNull { it.id == selectedId }
        view.updateFacilityTypeChips(option?.features.orEmpty().map { it.label() })
        // A null or non-positive rating, such as 0f, shows no ratings instead.
        location.rating?.takeIf { it > 0f }?.let(view::showRating) ?: view.showNoRatings()
        view.updateAmenities(option?.amenities.orEmpty().map { it.label() })
        location.aboutFacility?.let(view::showAboutThisFacility)
        if (option?.features.orEmpty().contains(ParkingFeature.VALET)) view.showKeysMayBeHeldMessage() else view.hideKeysMayBeHeldMessage()
        if (location.isBookingExtensionSupported) view.showAllowsTimeExtensionMessage() else view.hideAllowsTimeExtensionMessage()
        // Hidden first so a value from an earlier start does not linger; it is shown again only
        // when the lookup succeeds.
        view.hideWalkingDuration()
        loadWalkingDuration()
        // The dearest vehicle size is what a large vehicle pays on top of the rate.
        val largeVehicleFee = option?.vehicleSize?.maxByOrNull { it.price }?.price?.takeIf { !it.isZero() && !it.isNegative() }
        // Only a positive price is shown: sizes priced 0 and 15 give 15, while all-zero sizes hide
        // the message.
        if (largeVehicleFee != null) view.showLargeVehicleFeeMessage(largeVehicleFee.formatWithSign()) else view.hideLargeVehicleFeeMessage()
        location.operatedBy?.let(view::showOperatedBy)
        location.hoursOfOperation?.takeIf { it.isNotBlank() }?.let(view::showHoursOfOperation) ?: view.hideHoursOfOperation()
        val disclaimers = option?.disclaimers.orEmpty()
        // Disclaimers are joined with HTML line breaks, so ["A", "B"] becomes "A<br>B".
        if (disclaimers.isEmpty()) view.hideKnowBeforeYouGo() else view.showKnowBeforeYouGo(disclaimers.joinToString("<br>"))
        val event = quote.event
        // An event rate wins over the option's own times; with neither an event nor an option, no
        // rate line is updated.
        if (event != null) {
            view.showEventRate(event.startDateTime.formatMonthDayTime(), event.name)
        } else if (option != null) {
            view.showNormalRate(option.startTime.formatMonthDayTime(), option.endTime.formatMonthDayTime())
        }
        showAirport(option?.airportInfo)
        view.updateAvailableRatesList(selectedId, rates())
        loadPricing()
    }

    private fun showAirport(info: AirportInfoModel?) {
        val view = view ?: return
        if (info == null) return view.hideAirportDetails()
        view.showAirportDetails()
        // The shared title shows if either direction has shuttle times.
        if (info.toAirportShuttleTimes.isEmpty() && info.fromAirportShuttleTimes.isEmpty()) view.hideShuttleTimesTitle() else view.showShuttleTimesTitle()
        if (info.toAirportShuttleTimes.isEmpty()) view.hideToAirportSection() else view.showToAirportSection(info.toAirportShuttleTimes, info.toAirportOnDemandPhone)
        if (info.fromAirportShuttleTimes.isEmpty()) view.hideFromAirportSection() else view.showFromAirportSection(info.fromAirportShuttleTimes, info.fromAirportOnDemandPhone)
        if (info.dropOffInstructions == null && info.pickUpInstructions == null) view.hideGettingToAndReturningInstructions()
        else view.showGettingToAndReturningInstructions(info.dropOffInstructions, info.pickUpInstructions)
        // Each call, including every restart, leaves the section collapsed.
        view.collapseAirportDetails()
    }

    /** Each rate is the quote with that purchase option first, as checkout reads its chosen option. */
    private fun rates(): List<QuoteAndPricingModel> = quote.purchaseOptions.map { option ->
        QuoteAndPricingModel(quote.copy(purchaseOptions = listOf(option) + (quote.purchaseOptions - option)), pricing)
    }

    /** The walk from the searched place to the location, as the directions service times it. */
    private fun loadWalkingDuration() {
        // Without search coordinates there is nothing to time, so the walking duration stays
        // hidden.
        val from = searchCoordinates ?: return
        // Non-success states are dropped, and the empty error handler keeps a failure from
        // reaching RxJava's global error handler.
        directionsRepository.observeChanges(from, location.coordinates)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ if (it is RequestState.Success) view?.showWalkingDuration(it.data) }, {})
            .addTo(disposables)
    }

    private fun loadPricing() {
        scope.launch {
            // A thrown failure or non-success state leaves pricing as it was.
            val state = runCatching { getQuoteAndPricingUseCase(GetQuoteAndPricingUseCase.Params(quote = quote)) }.getOrNull()
            if (state is RequestState.Success) pricing = state.data.pricing
        }
    }

    fun onImageClicked(position: Int) {
        view?.showImageViewer(position, location.photos)
    }

    fun onVisibleImage(position: Int) {
        view?.trackImpression("Photo", position)
    }

    fun onFacilityInfoClicked() {
        view?.launchDirectionsApp(location.address, location.coordinates.latitude, location.coordinates.longitude)
    }

    fun onExpandAirportDetailsClicked() {
        view?.expandAirportDetails()
    }

    fun onCollapseAirportDetailsClicked() {
        view?.collapseAirportDetails()
    }

    fun onRateListItemClick(item: ListItemModel<QuoteAndPricingModel>) {
        // rates() puts each rate's own option first, so first() identifies the tapped rate.
        val option = item.data.quote.purchaseOptions.first()
        // Taps on unavailable rates change nothing and are not tracked.
        if (!option.isAvailable) return
        selectedId = option.id
        view?.trackClick("Rate", item.position)
        view?.updateAvailableRatesList(selectedId, rates())
    }

    fun onRateListItemVisible(item: ListItemModel<QuoteAndPricingModel>) {
        view?.trackImpression("Rate", item.position)
    }

    fun onEditTimesClicked() {
        // Nothing opens if selectedId matches no option, as when the quote has none.
        val option = quote.purchaseOptions.firstOrNull { it.id == selectedId } ?: return
        view?.launchTimePickerActivity(option.startTime.formatIsoDateTime(), option.endTime.formatIsoDateTime())
    }

    /** The location is quoted again for the new times; one with no rate for them says so. */
    fun onTimesSelected(startTime: String, endTime: String) {
        scope.launch {
            // Any exception, including a time string that parse cannot read, becomes an error
            // state and so leads to the time-unavailable message.
            val state = runCatching {
                getQuoteAndPricingUseCase(GetQuoteAndPricingUseCase.Params(
                    locationId = location.id,
                    startDateTime = parse(startTime),
                    endDateTime = parse(endTime),
                    venueId = quote.venueId,
                    isEnhancedAirport = quote.isEnhancedAirport
                ))
            }.getOrElse { RequestState.error(it) }
            // A success with no available option counts as unavailable, and the quote already
            // shown is kept. On success, initialize reselects the first available option, so an
            // earlier choice is not carried over.
            if (state is RequestState.Success && state.data.quote.purchaseOptions.any { it.isAvailable }) {
                initialize(state.data.quote, searchCoordinates, tapToPayGuid)
                // Set before start so the rates drawn by start carry the new pricing; the
                // loadPricing call inside start may replace it again.
                pricing = state.data.pricing
                start()
            } else {
                view?.showTimeUnavailableError()
            }
        }
    }

    fun onContinueClicked() {
        // The selection must still be available; otherwise the error is shown and checkout is not
        // opened.
        val selected = rates().firstOrNull { it.quote.purchaseOptions.first().id == selectedId && it.quote.purchaseOptions.first().isAvailable }
            ?: return view?.showTimeUnavailableError() ?: Unit
        view?.trackClick("ContinueToBook")
        // Checkout receives both the full quote and the rate whose option is first.
        view?.navigateToCheckout(quote, selected, searchCoordinates)
    }

    /**
     * VALET becomes "Valet": each underscore becomes a space and each word is capitalised.
     */
    private fun ParkingFeature.label() = name.lowercase().split('_').joinToString(" ") { it.replaceFirstChar(Char::uppercase) }

    /** The time picker hands back clock times without an offset. */
    private fun parse(dateTime: String): ZonedDateTime =
        runCatching { ZonedDateTime.parse(dateTime) }.getOrElse { LocalDateTime.parse(dateTime).atZone(ZoneId.systemDefault()) }
}

/*
 * Loads one quote with its pricing and tells the attached view where to go next. When no guid is
 * given, setParams must run before start. start launches a coroutine on the main scope and takes
 * either the tap-to-pay path or the parameter path. It then routes success to checkout or to
 * location details, and any error to the loading error screen. detachView drops the view and
 * cancels whatever start launched.
 */
package unnamed

import java.time.LocalDateTime
import java.time.ZoneId
import java.time.ZonedDateTime
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * Loads the quote the checkout was opened for: a tap-to-pay tag's (guid) and an event's go
 * straight to checkout with their pricing, a location searched for a time shows the location's
 * details first. A quote that can't be loaded shows the loading error.
 */
class QuoteLoadingPresenter(
    private val quoteRepository: QuoteRepository,
    private val getQuoteAndPricingUseCase: GetQuoteAndPricingUseCase
) {
    private var view: QuoteLoadingView? = null
    /**
     * Replaced after every cancel because a cancelled scope can no longer launch, so start works
     * again after a detach.
     */
    private var scope = MainScope()
    private lateinit var params: GetQuoteAndPricingUseCase.Params
    private var guid: String? = null

    fun setParams(locationId: String?, venueId: Long?, eventId: Long?, isEnhancedAirport: Boolean, startDateTime: String?, endDateTime: String?, guid: String?) {
        this.guid = guid
        params = GetQuoteAndPricingUseCase.Params(
            locationId = locationId,
            startDateTime = startDateTime?.let(::parse),
            endDateTime = endDateTime?.let(::parse),
            venueId = venueId,
            eventId = eventId,
            isEnhancedAirport = isEnhancedAirport
        )
    }

    /**
     * A string with an offset or zone parses as is. One without, such as a plain local date and
     * time, is placed in the device's zone. One matching neither throws out of setParams.
     */
    private fun parse(dateTime: String): ZonedDateTime =
        runCatching { ZonedDateTime.parse(dateTime) }.getOrElse { LocalDateTime.parse(dateTime).atZone(ZoneId.systemDefault()) }

    fun attachView(view: QuoteLoadingView) {
        this.view = view
    }

    fun detachView() {
        view = null
        scope.cancel()
        scope = MainScope()
    }

    fun start() {
        scope.launch {
            val tapToPayGuid = guid
            val state = if (tapToPayGuid != null) {
                when (val quote = quoteRepository.getTapToPayQuote(tapToPayGuid)) {
                    is RequestState.Success -> getQuoteAndPricingUseCase(GetQuoteAndPricingUseCase.Params(quote = quote.data))
                    is RequestState.Error -> RequestState.error(quote.throwable)
                    is RequestState.Loading -> RequestState.loading()
                }
            } else {
                // If params was never set, reading it here throws inside runCatching and ends as
                // an error state, so the view is sent to the loading error.
                runCatching { getQuoteAndPricingUseCase(params) }.getOrElse { RequestState.error(it) }
            }
            when (state) {
                is RequestState.Success -> when {
                    // Because of the short-circuit, params is never read on the tap-to-pay path.
                    tapToPayGuid != null || params.eventId != null -> view?.navigateToCheckout(state.data)
                    else -> view?.navigateToLocationDetails(state.data.quote, params.locationId)
                }
                is RequestState.Error -> view?.navigateToLoadingError()
                is RequestState.Loading -> Unit
            }
        }
    }
}

/*
 * Resolves a quote together with its pricing from one of three inputs: a ready quote, a quote id,
 * or a location with a time window. The quote-id and location paths fetch the quote through the
 * repository and then pass it to loadPricingForQuote. Pricing is fetched only for quotes with
 * tickets. Loading and error states from a quote fetch are passed through unchanged, and an empty
 * location result becomes an error.
 */
package unnamed

import driverapp.eldezo.com.core.util.EmptyResultException
import kotlinx.coroutines.withContext
import java.time.ZonedDateTime

class GetQuoteAndPricingUseCase(
  private val quoteRepository: QuoteRepository
) : UseCase<GetQuoteAndPricingUseCase.Params, RequestState<QuoteAndPricingModel>>() {

  /**
   * Only one input path runs, chosen by precedence: quote first, then quoteId, then locationId
   * with the time and venue fields.
   */
  data class Params(
    val quote: QuoteModel? = null,
    val quoteId: String? = null,
    val locationId: String? = null,
    val startDateTime: ZonedDateTime? = null,
    val endDateTime: ZonedDateTime? = null,
    val venueId: Long? = null,
    val eventId: Long? = null,
    val isEnhancedAirport: Boolean = false,
    val pricingAccessCode: String? = null,
    val pricingAccessCodeExclusive: Boolean = false
  )

  override suspend fun invoke(params: Params): RequestState<QuoteAndPricingModel> {
    /**
     * The result is computed on the main context; the repository calls suspend inside it.
     */
    return withContext(AppDispatchers.mainContext) {
      when {
        (params.quote != null) -> loadPricingForQuote(params.quote)
        (params.quoteId != null) -> loadQuote(params.quoteId, params.pricingAccessCode, params.pricingAccessCodeExclusive)
        else -> {
          // requireNotNull throws IllegalArgumentException, so a missing location fails the call
          // instead of returning an error state.
          requireNotNull(params.locationId) { "locationId is required" }
          // With an eventId, start and end are optional and may be sent as null; without one, both
          // are required.
          when (params.eventId != null) {
            true -> Pair(params.startDateTime?.formatIsoDateTime(), params.endDateTime?.formatIsoDateTime())
            false -> {
              requireNotNull(params.startDateTime) { "startTime is required" }
              requireNotNull(params.endDateTime) { "endTime is required" }
              Pair(params.startDateTime.formatIsoDateTime(), params.endDateTime.formatIsoDateTime())
            }
          }.run { loadQuote(params.locationId, first, second, params.venueId, params.eventId, params.isEnhancedAirport, params.pricingAccessCode, params.pricingAccessCodeExclusive) }
        }
      }
    }
  }

  private suspend fun loadPricingForQuote(quote: QuoteModel): RequestState<QuoteAndPricingModel> {
    return when (quote.hasTickets()) {
      false -> RequestState.success(quote.toPricedQuote())
      true -> {
        // Pricing is keyed by the first segment of the first purchase option; first() throws
        // NoSuchElementException if either list is empty.
        val purchaseOptionId = quote.purchaseOptions.first().pricingSegmentModel.first().id
        when (val pricingResult = quoteRepository.getPricing(purchaseOptionId)) {
          is RequestState.Loading -> RequestState.loading()
          is RequestState.Error -> {
            // A failed pricing call does not fail the result; the quote is returned with zero
            // pricing instead.
            RequestState.success(quote.toPricedQuote())
          }
          is RequestState.Success -> RequestState.success(QuoteAndPricingModel(quote, pricingResult.data))
        }
      }
    }
  }

  /**
   * Pairs the quote with a zero-valued PricingModel, used when there are no tickets or the pricing
   * fetch fails.
   */
  private fun QuoteModel.toPricedQuote() = QuoteAndPricingModel(this, PricingModel(0L, false, null, null, 0))

  private suspend fun loadQuote(locationId: String, startTime: String?, endTime: String?, venueId: Long?, eventId: Long?, isEnhancedAirport: Boolean, pricingAccessCode: String?, pricingAccessCodeExclusive: Boolean): RequestState<QuoteAndPricingModel> {
    return when (val requestState = quoteRepository.getLocationQuote(locationId, venueId, eventId, isEnhancedAirport, startTime, endTime, pricingAccessCode, pricingAccessCodeExclusive)) {
      is RequestState.Loading -> RequestState.loading()
      is RequestState.Error -> RequestState.error(requestState.throwable)
      is RequestState.Success -> {
        // Only the first quote in the location result is priced; any others are dropped.
        if (requestState.data.isNotEmpty()) {
          loadPricingForQuote(requestState.data[0])
        } else {
          RequestState.error(EmptyResultException("No results"))
        }
      }
    }
  }

  private suspend fun loadQuote(quoteId: String, pricingAccessCode: String?, pricingAccessCodeExclusive: Boolean): RequestState<QuoteAndPricingModel> {
    return when (val requestState = quoteRepository.getQuote(quoteId, pricingAccessCode, pricingAccessCodeExclusive)) {
      is RequestState.Loading -> RequestState.loading()
      is RequestState.Error -> RequestState.error(requestState.throwable)
      is RequestState.Success -> {
        loadPricingForQuote(requestState.data)
      }
    }
  }
}

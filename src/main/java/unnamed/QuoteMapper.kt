/*
 * Converts SDK Quote objects into QuoteModel, delegating each nested part to an injected mapper.
 * Both public entry points turn the optional RequestSource into a string first, then pass it to
 * buildModel, which assembles the model. The list version also drops quotes whose locationId is
 * empty.
 */
package unnamed

import com.ixlarix.android.sdk.quote.Quote

internal class QuoteMapper(
    private val locationMapper: LocationModelMapper,
    private val nonBookableMapper: NonBookablePriceMapper,
    private val eventToEventModelMapper: EventMapper,
    private val purchaseOptionMapper: PurchaseOptionMapper,
    private val onDemandOptionsMapper: QuoteOnDemandMapper,
    private val requestIdMapper: RequestIdMapper
) {

    private fun buildModel(quote: Quote, requestId: String): QuoteModel {
        val currency = quote.location.currency
        // A quote without a venue counts as not an enhanced airport.
        val isEnhancedAirport = quote.venue?.isEnhancedAirport ?: false
        val nonBookableOptions = quote.nonBookableOptions
        // distance prefers the routed value and falls back to the straight-line one; it is null
        // when distance is missing or both values are null.
        return QuoteModel(
            requestId = requestId,
            location = locationMapper.map(quote.location),
            purchaseOptions = purchaseOptionMapper.mapQuote(quote),
            onDemandOptions = onDemandOptionsMapper.map(quote),
            nonBookableOptions = nonBookableMapper.toPriceItems(nonBookableOptions, currency),
            sellerId = quote.sellerId,
            venueId = quote.venue?.id,
            isEnhancedAirport = isEnhancedAirport,
            event = quote.event?.let { eventToEventModelMapper.map(it) },
            distance = quote.distance?.routed ?: quote.distance?.straightLine,
        )
    }

    fun mapQuote(model: Quote, requestId: RequestSource? = null): QuoteModel {
        return buildModel(model, requestIdMapper.toRequestId(requestId))
    }

    fun mapQuotes(
        model: List<Quote>,
        requestId: RequestSource? = null
    ): List<QuoteModel> {
        // Resolved once, outside the loop, so every quote in the list gets the same request id
        // string.
        val stringRequestId = requestIdMapper.toRequestId(requestId)
        return model
            .filter { it.locationId.isNotEmpty() }
            .map { quote -> buildModel(quote, stringRequestId) }
    }
}

/*
 * Declares how quotes and pricing are fetched. Most calls are suspend functions returning one
 * RequestState, while on-street, location and on-demand quotes come as a Flow or Observable of
 * states over time. Searches by venue, coordinates or event return a QuoteResult, which carries
 * the search's request id along with the quotes.
 */
package unnamed

import com.ixlarix.android.sdk.quote.street.Streets
import io.reactivex.Observable
import kotlinx.coroutines.flow.Flow

/** Quotes (what parking costs where and when) and their pricing, from the server. */
interface QuoteRepository {
    suspend fun getTapToPayQuote(locationId: String): RequestState<QuoteModel>

    suspend fun getVenueQuotes(venueId: Long, isEnhancedAirport: Boolean, startTime: String, endTime: String, mapBounds: MapBounds?): RequestState<QuoteResult>

    suspend fun getCoordinatesQuotes(latitude: Double, longitude: Double, startTime: String, endTime: String, mapBounds: MapBounds?, sellerId: Long?): RequestState<QuoteResult>

    fun getOnStreetQuotes(originLat: Double, originLng: Double, startTime: String, endTime: String): Flow<RequestState<List<Streets>>>

    fun getLocationQuoteObservable(locationId: String, venueId: Long?, eventId: Long?, isEnhancedAirportEntrance: Boolean?, startTime: String?, endTime: String?, pricingAccessCode: String?, isPricingAccessCodeExclusive: Boolean): Observable<RequestState<List<QuoteModel>>>

    suspend fun getCuratedOptions(originLat: Double, originLng: Double, startTime: String, endTime: String): RequestState<CuratedQuotesModel>

    suspend fun getEventQuotes(eventId: Long, mapBounds: MapBounds?): RequestState<QuoteResult>

    suspend fun getPricing(requestId: Long): RequestState<PricingModel>

    /**
     * Only requestId is required; the pricing access code defaults to none and to not exclusive,
     * matching getLocationQuote's defaults.
     */
    suspend fun getQuote(requestId: String, pricingAccessCode: String? = null, isPricingAccessCodeExclusive: Boolean = false): RequestState<QuoteModel>

    fun getOnDemandLocationQuote(locationId: String, startTime: String, endTime: String): Observable<RequestState<List<QuoteModel>>>

    /**
     * startTime and endTime have no defaults but accept null; every other filter defaults to null
     * or false.
     */
    suspend fun getLocationQuote(locationId: String, venueId: Long? = null, eventId: Long? = null, isEnhancedAirportEntrance: Boolean? = null, startTime: String?, endTime: String?, pricingAccessCode: String? = null, isPricingAccessCodeExclusive: Boolean = false): RequestState<List<QuoteModel>>
}

/*
 * Builds a QuoteResult from a recommendations response by pairing the request id with the mapped
 * quotes.
 */
package unnamed

import com.ixlarix.android.sdk.quote.recommendations.RecommendationsAndQuotes
import okhttp3.Headers

/** Recommended quotes as a search result. */
internal class RecommendationResponseModelMapper(private val quoteMapper: QuoteMapper, private val requestIdMapper: RequestIdMapper) {
    /**
     * The same headers, possibly null, go to both mappers.
     */
    fun map(body: RecommendationsAndQuotes, headers: Headers?) =
        QuoteResult(requestIdMapper.toRequestId(headers), quoteMapper.mapQuotes(body.quotes, headers))
}

package unnamed

import com.ixlarix.android.sdk.quote.Quote
import okhttp3.Headers

/** A search's quotes with the request id from the response's headers. */
internal class QuoteResponseModelMapper(private val quoteMapper: QuoteMapper, private val requestIdMapper: RequestIdMapper) {
    fun map(quotes: List<Quote>, headers: Headers?) =
        QuoteResult(requestIdMapper.toRequestId(headers), quoteMapper.mapQuotes(quotes, headers))
}

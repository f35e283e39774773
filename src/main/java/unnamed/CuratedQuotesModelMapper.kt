package unnamed

import com.ixlarix.android.sdk.quote.QuotesAndCurated
import okhttp3.Headers

/** The cheapest and the closest of the curated quotes; null when the server curated neither pair. */
internal class CuratedQuotesModelMapper(private val quoteMapper: QuoteMapper) {
    fun map(body: QuotesAndCurated, headers: Headers?): CuratedQuotesModel? {
        val cheapest = body.curatedData?.cheapest ?: return null
        val closest = body.curatedData.closest ?: return null
        return CuratedQuotesModel(quoteMapper.mapQuote(cheapest, headers), quoteMapper.mapQuote(closest, headers))
    }
}

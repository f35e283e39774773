/*
 * Fetches the bookable variants of a quote, then loads pricing for each variant in parallel and
 * emits all the prices together as one list.
 */
package unnamed

import io.reactivex.Observable
import kotlinx.coroutines.rx2.rxSingle

class GetMultipleQuotesAndPricingUseCase(
    private val getMultipleBookableQuotesUseCase: GetMultipleBookableQuotesUseCase,
    private val getQuoteAndPricingUseCase: GetQuoteAndPricingUseCase
) : Transformer<GetMultipleQuotesAndPricingUseCase.Params, List<QuoteAndPricingModel>>() {

    data class Params(val quote: QuoteModel)

    override fun execute(params: Params): Observable<List<QuoteAndPricingModel>> {
        /**
         * Each list emitted upstream starts a new pricing round through flatMap.
         */
        return getMultipleBookableQuotesUseCase.invoke(
            GetMultipleBookableQuotesUseCase.Params(
                quote = params.quote
            )
        ).flatMap { loadPricings(it) }
    }

    private fun loadPricings(quotes: List<QuoteModel>): Observable<List<QuoteAndPricingModel>> {
        // Each quote becomes a one-shot stream. It assumes only success states get past the two
        // filters, because extractPricing casts to Success.
        val observableList = quotes.map {
            val params = GetQuoteAndPricingUseCase.Params(quote = it)
            rxSingle { getQuoteAndPricingUseCase.invoke(params) }
                .toObservable()
                .filterOutLoading()
                .filterOutError()
                .map { state -> extractPricing(state) }
        }

        // zip waits for one value from every quote's stream and keeps input order. With no quotes,
        // the empty zip completes without emitting any list.
        return Observable.zip(observableList) { p -> converQuoteAndPricingList(p) }
    }

    private fun converQuoteAndPricingList(list: Array<out Any>): List<QuoteAndPricingModel> {
        // Each element is a QuoteAndPricingModel, produced by extractPricing in the per-quote
        // stream.
        return list.map { it as QuoteAndPricingModel }
    }

    private fun extractPricing(requestState: RequestState<QuoteAndPricingModel>) =
        (requestState as RequestState.Success).data
}

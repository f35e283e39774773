/*
 * Estimates a Price for a location and time window as a stream of request states. The window is
 * formatted as ISO strings and sent to the quote repository. An empty successful result triggers
 * exactly one repeat request. Each resulting state is then mapped, with a Success turned into a
 * single price by getEstimatePrice.
 */
package unnamed

import driverapp.eldezo.com.core.util.EmptyResultException
import io.reactivex.Observable
import java.time.ZonedDateTime

class EstimatePriceUseCase(
    private val quoteRepository: QuoteRepository
) : UseCase2<EstimatePriceUseCase.Params, RequestState<Price>>() {
    override fun buildUseCaseObservable(params: Params): Observable<RequestState<Price>> {
        val start = params.startDateTime.formatIsoDateTime()
        // The end is pushed one minute later when the start is later than one minute ago. For
        // example, at 10:00 a start of 10:05 sends end + 1 minute, while a start of 9:58 sends end
        // unchanged.
        val end = if (ZonedDateTime.now().minusMinutes(1).isBefore(params.startDateTime)) {
            params.endDateTime.plusMinutes(1).formatIsoDateTime()
        } else {
            params.endDateTime.formatIsoDateTime()
        }

        return quoteRepository.getOnDemandLocationQuote(
            params.locationId,
            start,
            end
        ).flatMap {
            // Only a Success carrying an empty list is retried, and only once. Loading and Error
            // states pass through as they are.
            val requestState = if (it is RequestState.Success && it.data.isEmpty()) {
                quoteRepository.getOnDemandLocationQuote(
                    params.locationId,
                    start,
                    end
                ).withoutLoading()
            } else {
                Observable.just(it)
            }

            requestState
        }.map {
            when (it) {
                is RequestState.Loading -> RequestState.loading()
                is RequestState.Success -> getEstimatePrice(it.data)
                is RequestState.Error -> RequestState.error<Price>(it.throwable, it.apiError)
            }
        }
    }

    private fun getEstimatePrice(list: List<QuoteModel>): RequestState<Price> {
        var price = if (list.isNotEmpty()) {
            list[0].run {
                // The price comes from the first quote's first on-demand option, falling back to
                // its first non-bookable option.
                onDemandOptions.getOrNull(0)?.price ?: nonBookableOptions.getOrNull(0)?.price
            }
        } else {
            null
        }

        return if (price != null) {
            RequestState.success(price)
        } else {
            // An empty list, or a first quote with no priced option, becomes an error state.
            RequestState.fromThrowable<Price>(EmptyResultException(""))
        }
    }

    /**
     * The default endDateTime is taken when Params is constructed.
     */
    data class Params(
        val locationId: String,
        val startDateTime: ZonedDateTime,
        val endDateTime: ZonedDateTime = ZonedDateTime.now()
    )
}

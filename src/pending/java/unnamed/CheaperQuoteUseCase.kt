package unnamed

import com.ixlarix.android.sdk.ticket.Ticket
import driverapp.eldezo.com.core.util.EmptyResultException
import io.reactivex.Observable
import java.time.ZoneId
import java.time.ZonedDateTime

class CheaperQuoteUseCase(private val quoteRepository: QuoteRepository) : UseCase2<CheaperQuoteUseCase.Params, RequestState<Quote>>() {

    data class Params(val ticket: Ticket)

    override fun getCheaperQuotes(params: Params): Observable<RequestState<Quote>> {
        val start = ZonedDateTime.parse(params.ticket.parkingStart).formatIsoDateTime

        val tz = ZoneId.of(params.ticket.location.timezone)
        /**
         * The window ends one minute after the current time in the location's own timezone, not
         * the device's.
         */
        val nowZoned = ZonedDateTime.now(tz).plusMinutes(1)
        val nowOneMinuteLater = nowZoned.formatIsoDateTime

        val quotesState = quoteRepository.getQuotes(params.ticket.location.id, start, nowOneMinuteLater)

        return mapState(
            quotesState,
            { RequestState.Loading() },
            { RequestState.Failure(it) },
            {
                selectCheaperQuotes(params.ticket, it)
            }
        )
    }

    private fun selectCheaperQuotes(ticket: Ticket, quotes: List<Quote>) = quotes.pickCheaperQuote(ticket)

    /**
     * A null add-on id, or one this option doesn't offer, leaves the base price unchanged.
     */
    private fun adjustForAddOn(o: OnDemandOption2, sizeAddOnOptionId: String?): Price {
        return sizeAddOnOptionId
            ?.let { sizeAddOnOptionId ->
                o.vehicleSizeAddOns
                    .firstOrNull { it.id == sizeAddOnOptionId }
                    ?.price
                    ?.let { o.price.plus(it) }
            }
            ?: o.price
    }

    /**
     * Only the first quote and its first on-demand option are compared; an empty list gives an
     * error, never a success.
     */
    private fun List<Quote>.pickCheaperQuote(ticket: Ticket): RequestState<Quote> {
        if (this.isEmpty()) {
            return RequestState.error(EmptyResultException("No cheaper quotes than the current option"))
        }

        val existingSizeAddOnOptionId = ticket.addOns.getOrNull(0)?.id
        // Both prices include the ticket's existing vehicle-size add-on, so like is compared with
        // like.
        val ticketFinalPrice = ticket.location.currency.let { currency ->
            Price.factory.create(
                currency,
                ticket
                    .scheduledEndQuote!!
                    .onDemandOptions[0]
                    .formatPrice(currency, existingSizeAddOnOptionId)
            )
        }
        val quoteFinalPrice = adjustForAddOn(this[0].onDemandOptions[0], existingSizeAddOnOptionId)

        // An equal or lower ticket price means no saving; only a strictly cheaper quote succeeds.
        return if (ticketFinalPrice == quoteFinalPrice || ticketFinalPrice.isLessThan(quoteFinalPrice)) {
            RequestState.error(EmptyResultException("No cheaper quotes than the current option"))
        } else {
            RequestState.success(this[0])
        }
    }
}

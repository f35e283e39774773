/*
 * Fetches on-demand quotes for a ticket's location from its parking start until one minute from
 * now. It returns the first quote only when that quote's price, adjusted for the ticket's size
 * add-on, is strictly below the ticket's current price. Otherwise it emits an error state.
 */
package unnamed

import com.ixlarix.android.sdk.ticket.Ticket
import driverapp.eldezo.com.core.util.EmptyResultException
import io.reactivex.Observable
import java.time.ZoneId
import java.time.ZonedDateTime

class CheaperQuoteUseCase(private val quoteRepository: QuoteRepository) : UseCase2<CheaperQuoteUseCase.Params, RequestState<QuoteModel>>() {

    data class Params(val ticket: Ticket)

    override fun buildUseCaseObservable(params: Params): Observable<RequestState<QuoteModel>> {
        val start = ZonedDateTime.parse(params.ticket.parkingStart).formatIsoDateTime()

        val tz = ZoneId.of(params.ticket.getLocation().timezone!!)
        /**
         * The current time is taken in the location's zone and moved one minute ahead to form the
         * end of the quote window; a null timezone throws at the !! assertion.
         */
        val nowZoned = ZonedDateTime.now(tz).plusMinutes(1)
        val nowOneMinuteLater = nowZoned.formatIsoDateTime()

        val quotesState = quoteRepository.getOnDemandLocationQuote(params.ticket.getLocation().id, start, nowOneMinuteLater)

        /**
         * Loading and error states pass through unchanged; only a success payload is examined.
         */
        return quotesState.mapState(
            { RequestState.Loading() },
            { RequestState.Error(it) },
            {
                selectCheaperQuotes(params.ticket, it)
            }
        )
    }

    private fun selectCheaperQuotes(ticket: Ticket, quotes: List<QuoteModel>) = quotes.pickCheaperQuote(ticket)

    /**
     * Adds the price of the add-on whose id matches sizeAddOnOptionId; with no id, no matching
     * add-on or no price on it, the base option price is returned.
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

    private fun List<QuoteModel>.pickCheaperQuote(ticket: Ticket): RequestState<QuoteModel> {
        if (this.isEmpty()) {
            return RequestState.error(EmptyResultException("No cheaper quotes than the current option"))
        }

        val existingSizeAddOnOptionId = ticket.getAddOns().getOrNull(0)?.id
        val ticketFinalPrice = ticket.getLocation().currency.let { currency ->
            Price.factory.fromValue(
                currency,
                ticket
                    .getScheduledEndQuote()!!
                    .onDemandOptions[0]
                    .formatPrice(currency, existingSizeAddOnOptionId)
            )
        }
        // Only the first option of the first quote is compared, so the order of the list decides
        // which quote is the candidate.
        val quoteFinalPrice = adjustForAddOn(this[0].onDemandOptions[0], existingSizeAddOnOptionId)

        // Equal prices count as not cheaper, so a quote at the same price gives the empty-result
        // error.
        return if (ticketFinalPrice == quoteFinalPrice || ticketFinalPrice.isLessThan(quoteFinalPrice)) {
            RequestState.error(EmptyResultException("No cheaper quotes than the current option"))
        } else {
            RequestState.success(this[0])
        }
    }
}

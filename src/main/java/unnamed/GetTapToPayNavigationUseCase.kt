/*
 * Decides which screen opens for tap-to-pay at the location with the given guid. It first checks
 * the user's tickets, then loads the location, and for some locations it also fetches a quote. Any
 * exception along the way gives DismissedScreen.
 */
package unnamed

import kotlinx.coroutines.withContext

class GetTapToPayNavigationUseCase(
    private val ticketsRepository: TicketsRepository,
    private val locationsRepository: ItemService,
    private val quoteRepository: QuoteRepository
) : UseCase<GetTapToPayNavigationUseCase.Params, ScreenState>() {

    override suspend fun invoke(params: Params): ScreenState = try {
        if (canStartOnDemandSession()) loadNavigationFromLocation(params.guid) else ScreenState.IdleScreen
    } catch (e: Exception) {
        ScreenState.DismissedScreen
    }

    /**
     * Blocks a new session when there are two or more tickets or any tap-to-pay ticket. A single
     * ticket that is not tap-to-pay still allows one.
     */
    private suspend fun canStartOnDemandSession(): Boolean {
        val tickets = withContext(AppDispatchers.mainContext) { ticketsRepository.getTickets() }
        val ongoingTap2PaySession = tickets.find { TicketUtils.isTapToPay(it) }
        val hasMaxTickets = tickets.size >= 2 || ongoingTap2PaySession != null
        return !hasMaxTickets
    }

    private suspend fun loadNavigationFromLocation(guid: String): ScreenState {
        // A non-success response, null data or an empty list all become null here.
        val location =
            (withContext(AppDispatchers.mainContext) { locationsRepository.getById(guid) } as? RequestState.Success)?.let { response ->
                response.data?.firstOrNull()
            }
        return when {
            location == null -> ScreenState.DismissedScreen
            // The order matters: a prepago location with an offer gets the dialog even if it has
            // no options.
            location.isPrepago() && location.hasAnyOffer() -> ScreenState.BleOrSpgDialog(location)
            !location.hasAnyOption -> loadNavigationFromQuote(location)
            else -> ScreenState.OnDemandScreen(location)
        }
    }

    private suspend fun loadNavigationFromQuote(
        location: LocationModel
    ): ScreenState {
        // The quote window runs from nowPlusSevenMinutes to nowPlusTenMinutes, both formatted as
        // ISO date-times.
        val startTime = nowPlusSevenMinutes.formatIsoDateTime()
        val endTime = nowPlusTenMinutes.formatIsoDateTime()
        val quote = (quoteRepository.getLocationQuote(location.id, startTime = startTime, endTime = endTime) as? RequestState.Success)
            ?.let { response ->
                response.data?.firstOrNull()?.takeIf { it.hasTickets() }
            }
        return if (quote != null) ScreenState.CheckoutScreen(quote) else ScreenState.DismissedScreen
    }

    data class Params(val guid: String)
}

/*
 * Polls the remote ticket list on a timer and turns each result into a connectivity or
 * ticket-started state for the scanned code. Each tick starts one remote load, and the stream
 * completes after the first TicketStarted state.
 */
package unnamed

import com.ixlarix.android.sdk.ticket.Ticket
import io.reactivex.Observable
import io.reactivex.ObservableSource
import java.util.concurrent.TimeUnit

internal class SodStartTicketPoller(
  private val ticketsRepository: TicketsRepository,
) : UseCase2<SodStartTicketPoller.Params, SodStartTicketState>() {

  // Reloads the tickets every 5 seconds until the scanned ticket has started
  override fun buildUseCaseObservable(params: Params): Observable<SodStartTicketState> {
    // The zero initial delay makes the first load run at once instead of after five seconds.
    return Observable.interval(0, 5, TimeUnit.SECONDS)
      .flatMap { loadTicketOnInterval(params, it) }
      .takeUntil { isTicketStarted(it) }
  }

  private fun loadTicketOnInterval(
    params: Params,
    tick: Long,
  ): ObservableSource<SodStartTicketState> {
    return loadTicket(params.scanCode)
  }

  private fun isTicketStarted(state: SodStartTicketState): Boolean {
    return state is SodStartTicketState.TicketStarted
  }

  private fun loadTicket(scanCode: String): Observable<SodStartTicketState> {
    return ticketsRepository.loadTicketsRemote()
      .withoutLoading()
      .map { mapRequestState(scanCode, it) }
  }

  private fun mapRequestState(
    scanCode: String,
    requestState: RequestState<List<Ticket>>,
  ): SodStartTicketState {
    // Only Success and Error are handled; any other request state, such as loading, throws.
    return when (requestState) {
      is RequestState.Success -> {
        val ticket = findTicket(requestState.data, scanCode)
        // A successful load without a matching ticket still shows that the network is reachable.
        ticket?.let { SodStartTicketState.TicketStarted(ticket) } ?: SodStartTicketState.HasInternet
      }
      is RequestState.Error -> {
        if (requestState.throwable.isNetworkConnectionError()) SodStartTicketState.NoInternet
        else SodStartTicketState.HasInternet
      }
      else -> error("Invalid State: $requestState")
    }
  }

  private fun findTicket(tickets: List<Ticket>, scanCode: String): Ticket? {
    return tickets.firstOrNull {
      // A ticket matches only when a token equals the scan code and has a ticket id; a null
      // integration or token list makes the check false.
      it.getUserIntegration()?.getTokens()?.any { token ->
        token.token == scanCode && token.ticketId != null
      } == true
    }
  }

  data class Params(val scanCode: String)
}

/*
 * Loads one ticket as a stream of RequestState values, always trying the remote source first. A
 * remote error caused by a missing network connection is replaced by the locally stored ticket,
 * wrapped as a success. If that local load fails too, its error is wrapped as an error state. Any
 * other remote state passes through unchanged.
 */
package unnamed

import com.ixlarix.android.sdk.ticket.Ticket
import io.reactivex.Observable

class TicketDetailsUseCase(private val ticketsRepository: TicketsRepository): Transformer2<TicketDetailsUseCase.Params, RequestState<Ticket>>() {

    /**
     * onErrorReturn turns a local failure into an emitted error state, so subscribers see an Error
     * value instead of the stream terminating with an error.
     */
    private fun loadFromLocal(ticketId: Long): Observable<RequestState<Ticket>> {
        return ticketsRepository.loadTicketLocal(ticketId)
            .map {
                toSuccessState(
                    it
                )
            }.onErrorReturn {
                toErrorState(it)
            }
    }

    private fun toSuccessState(ticket: Ticket): RequestState<Ticket> {
        return RequestState.success(ticket)
    }

    private fun toErrorState(t: Throwable): RequestState<Ticket> {
        return RequestState.error(t)
    }

    private fun loadFromRemote(ticketId: Long): Observable<RequestState<Ticket>> {
        return ticketsRepository.loadTicketRemote(ticketId)
            .flatMap {
                handleRemoteResult(ticketId, it)
            }
    }

    // Falls back to the locally stored ticket when the remote load failed for lack of a connection
    private fun handleRemoteResult(
        ticketId: Long,
        it: RequestState<Ticket>
    ): Observable<RequestState<Ticket>> {
        // Errors of any other kind, and all non-error states, are re-emitted as they are.
        return if( it is RequestState.Error && it.throwable.isNetworkConnectionError()) {
            loadFromLocal(ticketId)
        } else {
            Observable.just(it)
        }
    }

    /**
     * Starts with the remote load, and the local copy is reached only through the fallback in
     * handleRemoteResult.
     */
    override fun execute(params: Params): Observable<RequestState<Ticket>> {
        return loadFromRemote(params.ticketId)
    }

    data class Params(val ticketId: Long)
}

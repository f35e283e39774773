/*
 * Use case that asks the tickets repository to insert a temporary ticket stamped with the current
 * time. It returns the first ticket emitted as a Single.
 */
package unnamed

import com.ixlarix.android.sdk.ticket.Ticket
import io.reactivex.Single
import java.time.ZonedDateTime

class SaveTemporaryTicketUseCase(private val ticketsRepository: TicketsRepository) :
    Transform<SaveTemporaryTicketUseCase.Params, Ticket>() {

    override fun execute(params: Params): Single<Ticket> {
        // The timestamp is taken when execute runs, not when Params are built, in ISO form with
        // milliseconds. firstOrError fails the Single if the stream completes without a ticket.
        return ticketsRepository.insertTemporaryTicket(params.integrationType, params.token, ZonedDateTime.now().formatIsoWithMillis(), params.location, params.paymentMethodId)
            .firstOrError()
    }

    /**
     * paymentMethodId may be null and is passed to the repository as is.
     */
    data class Params(val integrationType: String,
                      val token: String,
                      val location: LocationModel,
                      val paymentMethodId: String?)
}

package unnamed

import com.ixlarix.android.sdk.location.Location
import com.eldezo.driverApp.data.local.store.temptickets.TemporaryTicketEntity
import io.reactivex.Observable
import io.reactivex.Single

/** Tickets started on the device and not yet known to the server (TemporaryTicketStore keeps them). */
interface TemporaryTicketsDao {

    suspend fun getTickets(): List<TemporaryTicketEntity>

    val tickets: Observable<List<TemporaryTicketEntity>>

    val ticketsSingle: Single<List<TemporaryTicketEntity>>

    fun addTicket(
        integrationType: String, token: String,
        startTime: String, location: Location,
        paymentMethodId: String?
    ): Observable<TemporaryTicketEntity>

    fun removeTicket(integrationToken: String)
}

/*
 * Offers ticket data in several forms: Observable and Single reads from the device, a suspend
 * list, and server calls wrapped in RequestState, whose Success and Error cases callers branch on.
 * Operations on an existing ticket take its numeric id. Purchases and previews take a location id
 * or an encoded ticket string with quote ids.
 */
package unnamed

import com.ixlarix.android.sdk.ticket.Ticket
import com.ixlarix.android.sdk.ticket.preview.TicketPreview
import com.ixlarix.android.sdk.ticket.preview.spg.SpgTicketPreview
import io.reactivex.Observable
import io.reactivex.Single

/**
 * The on-demand tickets (sessions): kept on the device (regular and temporary ones) and bought,
 * extended, changed and closed through the server. TicketsRepositoryImpl is the app's one.
 */
interface TicketsRepository {

    fun loadTicketsLocalObservable(): Observable<List<Ticket>>

    suspend fun getTickets(): List<Ticket>

    /**
     * SpgScannerPresenter reads this once per scan to check for duplicates and the two-ticket
     * limit.
     */
    fun loadTicketsLocalSingle(): Single<List<Ticket>>

    /**
     * The remote read is wrapped in RequestState, while loadTicketLocal emits the Ticket itself.
     */
    fun loadTicketRemote(id: Long): Observable<RequestState<Ticket>>

    fun loadTicketLocal(id: Long): Observable<Ticket>

    fun loadTicketsRemote(): Observable<RequestState<List<Ticket>>>

    fun hasValidatedTicket(ticketId: Long): Observable<Boolean>

    fun purchaseOslTicket(
        locationId: String,
        scheduledEndQuoteId: String,
        quoteIds: List<String>,
        addOnIds: List<String>?,
        amount: Long,
        savedPaymentToken: String,
        paymentMethodId: String?
    ): Observable<RequestState<Ticket>>

    fun purchaseSpgTicket(
        ticketEncodedString: String,
        ticketType: String,
        scheduledEndQuoteId: String?,
        paymentMethodId: String?,
        token: String?
    ): Observable<RequestState<Ticket>>

    fun payFailedTicket(id: Long, amount: String, paymentMethodId: String?, token: String?): Observable<RequestState<Ticket>>

    fun changeVehicle(ticketId: Long, vehicleId: Long): Observable<RequestState<Ticket>>

    fun updateTicketPaymentMethod(id: Long, type: String, paymentMethodId: String): Observable<RequestState<Ticket>>

    fun validateTicket(id: Long, type: String, couponCode: String): Observable<RequestState<Ticket>>

    fun extendTicket(id: Long, scheduledEndQuoteId: String): Observable<RequestState<Ticket>>

    fun closeTicket(id: Long): Observable<RequestState<Ticket>>

    /**
     * SpgScannerPresenter calls this with the scanned barcode value, type "spg", no convenience
     * fee and a null quote id.
     */
    fun getSpgTicketPreview(
        ticketEncodedString: String,
        ticketType: String,
        isConvenienceFeeRequired: Boolean,
        scheduledEndQuoteId: String?
    ): Observable<RequestState<SpgTicketPreview>>

    fun getTicketPreview(
        locationId: String,
        isConvenienceFeeRequired: Boolean,
        scheduledEndQuoteId: String?
    ): Observable<RequestState<TicketPreview>>

    /**
     * Takes the app's LocationModel rather than the SDK Location that
     * TemporaryTicketsDao.addTicket takes. It emits the new entry as a Ticket.
     */
    fun insertTemporaryTicket(
        integrationType: String,
        token: String,
        startTime: String,
        location: LocationModel,
        paymentMethodId: String?
    ): Observable<Ticket>

    fun clearCache()
}

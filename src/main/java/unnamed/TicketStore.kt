/*
 * Suspending storage of VendPayloadEntity tickets by string id: save them, find one by id or by id
 * and top-up id, list them, and count them.
 */
package unnamed

interface TicketStore {

    suspend fun loadTicketDetails(id: String)

    suspend fun saveTicket(ticket: VendPayloadEntity)

    suspend fun findTicket(id: String): VendPayloadEntity?

    suspend fun findTicketByPair(id: String, topUpId: String): VendPayloadEntity?

    suspend fun listTicketIds(): List<String>

    suspend fun listTickets(): List<VendPayloadEntity>

    suspend fun countTicketsFor(id: String): Int
}

package unnamed

import com.ixlarix.android.sdk.ticket.Ticket
import com.ixlarix.android.sdk.ticket.TicketEmbedded
import com.eldezo.driverApp.data.local.store.temptickets.TemporaryTicketEntity

/** A ticket started on the device, shown as an open ticket of its integration type until the server has it. */
class TemporaryTicketMapper : Mapper<TemporaryTicketEntity, Ticket> {

    override fun map(model: TemporaryTicketEntity): Ticket = Ticket(
        id = model.id,
        type = model.integrationType,
        paymentMethodId = model.paymentMethodId,
        couponAmount = null,
        previousCreditApplied = null,
        creditAmount = null,
        finalPrice = null,
        ticketAmount = null,
        couponCode = null,
        parkingTransactionId = null,
        onSiteTicketId = null,
        parkingStart = model.startTime,
        parkingEnd = null,
        status = "open",
        embedded = TicketEmbedded(model.location, null, null, null, emptyList(), null)
    )

    fun mapList(models: List<TemporaryTicketEntity>): List<Ticket> = models.map { map(it) }
}

package unnamed

import com.ixlarix.android.sdk.ticket.Ticket
import java.time.ZonedDateTime

/** A ticket's kind and state as the server names them (type "osl", status "open", "payment_failed"). */
object TicketUtils {

    fun isOslTicket(ticket: Ticket): Boolean = ticket.type == "osl"

    fun isOpen(ticket: Ticket): Boolean = ticket.status == "open"

    /** Started from a tap-to-pay link, which carries the parking transaction (ParseDeepLinkUseCase's pay/<transaction>). */
    fun isTapToPay(ticket: Ticket): Boolean = ticket.parkingTransactionId != null
    /** An open ticket is a valid one; closed and failed ones are not. */
    fun isValid(ticket: Ticket): Boolean = isOpen(ticket)

    /** Parking started. */
    fun isActive(ticket: Ticket): Boolean = ZonedDateTime.parse(ticket.parkingStart).isPast()

    fun isUpcoming(ticket: Ticket): Boolean = !isActive(ticket)

    fun hasFailedPayment(ticket: Ticket): Boolean = ticket.status == "payment_failed"

    /** The ticket has a scheduled end, which the server quotes with it (its latest end, maxEnd). */
    fun hasScheduledEnd(ticket: Ticket): Boolean = ticket.getScheduledEndQuote() != null
}

/** Its payment failed (TicketUtils.hasFailedPayment), as the home and more tabs ask it. */
fun Ticket.isFailed(): Boolean = TicketUtils.hasFailedPayment(this)

/** The same, as FrictionFreeActivity reads it. */
val Ticket.isFailed: Boolean @JvmName("isFailedTicket") get() = TicketUtils.hasFailedPayment(this)

/** A scan-pay-go garage ticket: its steps are shown on the dashboard. */
val Ticket.isDashboard: Boolean get() = type == "spg"

/** An open session started over Bluetooth at a gate. */
val Ticket.isBleActive: Boolean get() = type.startsWith("ble_") && TicketUtils.isOpen(this)

/** An open start-on-demand session. */
val Ticket.isSodActive: Boolean get() = type == "sod" && TicketUtils.isOpen(this)

/** The location takes on-street and lot tickets, start-on-demand sessions or scan-pay-go tickets. */
val LocationModel.supportsOsl: Boolean get() = onDemandIntegrations.osl.isEnabled
val LocationModel.supportsSod: Boolean get() = onDemandIntegrations.sod.isEnabled
val LocationModel.supportsSpg: Boolean get() = onDemandIntegrations.spg.isEnabled

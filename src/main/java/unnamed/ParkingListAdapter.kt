/*
 * Turns a list of ParkingListItem into header rows and booking or ticket rows, choosing the row
 * type from hasHeader. Bookings are drawn with a shared flag when their id is in
 * sharedParkingPassIds. The listeners held here are handed to each booking or ticket holder as it
 * binds. Separately, trackVisibleItems walks a range of positions and passes each row's booking
 * and ticket to bookingAction and ticketAction.
 */
package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ixlarix.android.sdk.bookings.Booking
import com.ixlarix.android.sdk.ticket.Ticket

/**
 * The PARKING tab's list: section headers, tickets and bookings (BookingTicketViewHolder), with
 * the shared-pass label on bookings whose pass was shared. Taps go to the listeners; the visible
 * rows are reported to the booking and ticket actions for tracking.
 */
class ParkingListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Callbacks for a booking row's buttons, each given the row position and its Booking.
     */
    interface BookingActionListener {
        fun onBookingClicked(pos: Int, booking: Booking)
        fun onBookingOptionsClicked(pos: Int, booking: Booking)
        fun sharePass(pos: Int, booking: Booking)
        fun onContactClicked(pos: Int, booking: Booking)
        fun onExtendClicked(pos: Int, booking: Booking, fromOverflow: Boolean)
        fun onReportRateClicked(pos: Int, booking: Booking)
        fun onAddToCalendarClicked(pos: Int, booking: Booking)
        fun onDirectionsClicked(pos: Int, booking: Booking)
        fun onViewReceiptClicked(pos: Int, booking: Booking)
        fun onChangeVehicleClicked(pos: Int, booking: Booking, isGuest: Boolean)
    }

    interface TicketActionListener {
        fun onTicketClicked(pos: Int, ticket: Ticket)
        fun onTicketMoreClicked(pos: Int, ticket: Ticket)
        fun onTicketContactClicked(pos: Int, ticket: Ticket)
        fun onUpdatePaymentClicked(pos: Int, ticket: Ticket)
        fun onTicketChangeVehicleClicked(pos: Int, ticket: Ticket)
        fun onEstimateTotalClicked(pos: Int, ticket: Ticket)
        fun onTicketViewed(position: Int, ticket: Ticket)
    }

    interface CancelListener {
        fun onCancelClicked(pos: Int, booking: Booking)
    }

    private var items: List<ParkingListItem> = emptyList()
    private var sharedParkingPassIds: List<Long> = emptyList()
    /**
     * One ParkingPassListContract serves as both the booking listener and the ticket listener of
     * every holder.
     */
    private var itemListener: ParkingPassListContract? = null
    private var cancelListener: CancelListener? = null
    private var bookingAction: ((Int, Booking) -> Unit)? = null
    private var ticketAction: ((Int, Ticket) -> Unit)? = null

    fun updateList(list: List<ParkingListItem>) {
        items = list
        notifyDataSetChanged()
    }

    /**
     * Rebinds every row so the shared label follows the new ids.
     */
    fun updateSharedParkingPassIds(ids: List<Long>) {
        sharedParkingPassIds = ids
        notifyDataSetChanged()
    }

    fun setItemListener(listener: ParkingPassListContract) {
        itemListener = listener
    }

    fun setCancelListener(listener: CancelListener) {
        cancelListener = listener
    }

    fun setBookingActionListener(action: (Int, Booking) -> Unit) {
        bookingAction = action
    }

    fun setTicketActionListener(action: (Int, Ticket) -> Unit) {
        ticketAction = action
    }

    /**
     * Reports each booking and ticket row from first to last (inclusive); -1 (no rows) reports
     * nothing.
     */
    fun trackVisibleItems(first: Int, last: Int) {
        if (first < 0) return
        // last is clamped to the final index. With 5 items, first 2 and last 9, positions 2 to 4
        // are reported. A first past the end gives an empty range.
        for (position in first..minOf(last, items.size - 1)) {
            // A row carrying both a booking and a ticket reports both, and a row with neither
            // reports nothing.
            items[position].booking?.let { bookingAction?.invoke(position, it) }
            items[position].ticket?.let { ticketAction?.invoke(position, it) }
        }
    }

    override fun getItemCount(): Int = items.size

    /**
     * A header row must also carry a non-null header, since onBindViewHolder reads it with !!.
     */
    override fun getItemViewType(position: Int): Int = if (items[position].hasHeader()) TYPE_HEADER else TYPE_ITEM

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == TYPE_HEADER) {
            HeaderViewHolder(HeaderBinding.inflate(inflater, parent, false))
        } else {
            BookingTicketViewHolder(ParkingPassItemBinding.inflate(inflater, parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        when (holder) {
            is HeaderViewHolder -> holder.bindHeaderType(item.header!!)
            is BookingTicketViewHolder -> {
                // Listeners are set on every bind because holders are recycled between rows. A
                // listener changed later reaches a row only when that row is next bound.
                holder.bookingListener = itemListener
                holder.ticketListener = itemListener
                holder.cancelListener = cancelListener
                // contains does a linear search over the shared ids for each booking bound.
                item.booking?.let { holder.bindBooking(it, sharedParkingPassIds.contains(it.id)) }
                item.ticket?.let { holder.bindTicket(it) }
            }
        }
    }

    private companion object {
        const val TYPE_HEADER = 0
        const val TYPE_ITEM = 1
    }
}

/*
 * Renders one list row as either a Booking or a Ticket, storing whichever was bound in
 * itemView.tag so the shared overflow-menu listeners can tell at click time which kind the row
 * holds. bindBooking and bindTicket each set the tag, then fill event, location, times and plate
 * text, then set button visibility and click handlers for that kind. Clicks are forwarded with
 * adapterPosition to bookingListener, ticketListener or cancelListener; when one of these is null
 * the click does nothing. Because rows are recycled, each bind path explicitly hides the other
 * kind's buttons and overlays.
 */
package unnamed

import android.content.Context
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.StyleSpan
import android.view.Gravity
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.ixlarix.android.sdk.bookings.Booking
import com.ixlarix.android.sdk.location.Location
import com.ixlarix.android.sdk.ticket.Ticket
import com.ixlarix.android.sdk.validation.DisplayStatus
import com.ixlarix.android.sdk.venueevent.Event
import com.lorvivik.R

class BookingTicketViewHolder(
    val binding: ParkingPassItemBinding
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * A new popup anchored on moreButton is built on every tap. Its menu resource is chosen from
     * the current tag, and the listener is notified before the menu is shown.
     */
    private val menuClickListener = View.OnClickListener { v ->
        val popupMenu = PopupMenuBuilder(itemView.context, binding.moreButton)

        val bookingOrTicket = itemView.tag
        when (bookingOrTicket) {
            is Booking -> {
                bookingListener?.onBookingOptionsClicked(adapterPosition, bookingOrTicket)
                // The past check comes first, so a past booking gets the past menu even if
                // isExtendable would also be true.
                if (BookingPredicates.isPast(bookingOrTicket)) {
                    popupMenu.inflate(R.menu.booking_past)
                } else if (bookingOrTicket.isExtendable()) {
                    popupMenu.inflate(R.menu.booking_active_extend)
                } else {
                    popupMenu.inflate(R.menu.booking_upcoming_and_active)
                }
            }
            else -> {
                // Any tag other than a Booking is treated as a Ticket, and tickets always get the
                // same single menu.
                ticketListener?.onTicketMoreClicked(adapterPosition, bookingOrTicket as Ticket)
                popupMenu.inflate(R.menu.ticket_active)
            }
        }

        popupMenu.setOnMenuItemClickListener(menuItemListener)
        popupMenu.setGravity(Gravity.END)
        popupMenu.prepare()
        popupMenu.applyStyle(itemView.context)
        popupMenu.show()
    }
    /**
     * The tag is re-read when an item is clicked, so exactly one of booking and ticket is
     * non-null. Every item except contact dereferences booking with !!, so those item ids are
     * expected only in the booking menus. Returning true marks the click as consumed.
     */
    private val menuItemListener = PopupMenuBuilder.OnMenuItemClickListener { menuItem ->
        val bookingOrTicket = itemView.tag
        val booking = bookingOrTicket as? Booking
        val ticket = if (booking == null) {
            bookingOrTicket as Ticket
        } else {
            null
        }

        when (menuItem.itemId) {
            R.id.shareParkingPass -> bookingListener?.sharePass(adapterPosition, booking!!)
            R.id.contact -> {
                if (booking != null) {
                    bookingListener?.onContactClicked(adapterPosition, booking)
                } else {
                    ticketListener?.onTicketContactClicked(adapterPosition, requireNotNull(ticket))
                }
            }
            // The third argument is true here and false from extendTimeButton, which lets the
            // listener tell the menu entry from the inline button.
            R.id.extendTime -> bookingListener?.onExtendClicked(adapterPosition, booking!!, true)
            R.id.reportRate -> bookingListener?.onReportRateClicked(adapterPosition, booking!!)
            R.id.calendar -> bookingListener?.onAddToCalendarClicked(adapterPosition, booking!!)
            R.id.directions -> bookingListener?.onDirectionsClicked(adapterPosition, booking!!)
            R.id.viewReceipt -> bookingListener?.onViewReceiptClicked(adapterPosition, booking!!)
        }
        true
    }
    /**
     * Assigned by the owning adapter; while null, the matching clicks are ignored.
     */
    var bookingListener: ParkingListAdapter.BookingActionListener? = null
    var ticketListener: ParkingListAdapter.TicketActionListener? = null
    var cancelListener: ParkingListAdapter.CancelListener? = null

    /**
     * The default null hides the event line, which is how bindTicket calls it.
     */
    private fun bindEvent(event: Event? = null) {
        binding.eventTextView.visibility = if (event == null) View.GONE else View.VISIBLE
        binding.eventTextView.text = event?.name
    }

    /**
     * With no primary photo the drawable is cleared, so a recycled row does not keep the previous
     * location's image.
     */
    private fun bindLocation(location: Location) {
        val photo = location.findPrimaryPhoto()
        if (photo != null) {
            ImageRequestBuilder(itemView.context)
                    .load(photo.sizes.gallery.url)
                    .into(binding.imageView)
        } else {
            binding.imageView.setImageDrawable(null)
        }

        binding.nameTextView.text = location.name
        binding.addressTextView.text = location.address1
    }

    /**
     * Change vehicle shows only for active tickets, estimate total only for upcoming ones, and
     * view details only for valid ones. The vehicle-assignment overlay is booking-only, so it is
     * always hidden here.
     */
    private fun bindTicketActions(ticket: Ticket) {
        val context = itemView.context

        // Booking-only buttons are hidden for tickets
        binding.cancelButton.visibility = View.GONE
        binding.viewReceiptButton.visibility = View.GONE
        binding.extendTimeButton.visibility = View.GONE

        val vehicle = ticket.getVehicle()
        // Empty text clears a recycled plate when the ticket has no vehicle.
        binding.vehicleTextView.text = if (vehicle != null) {
            buildLicensePlateText(context, vehicle.licensePlateNumber)
        } else {
            ""
        }
        binding.changeVehicleButton.visibility = if (ticket.isActiveTicket()) {
            View.VISIBLE
        } else {
            View.GONE
        }
        binding.estimateTotalButton.visibility = if (ticket.isUpcomingTicket()) {
            View.VISIBLE
        } else {
            View.GONE
        }
        binding.viewDetailsButton.visibility = if (ticket.isValidTicket()) {
            View.VISIBLE
        } else {
            View.GONE
        }
        binding.overlayButton.visibility = View.GONE


        // The failed-payment overlay puts the final price, formatted in the location's currency,
        // into the error message. finalPrice is asserted non-null on this path.
        if (TicketUtils.hasFailedPayment(ticket)) {
            binding.failedPaymentOverlay.root.visibility = View.VISIBLE
            val currency = ticket.getLocation().currency
            val finalPrice = ticket.finalPrice!!
            val formatted = formatAmountFromMap(finalPrice, currency)
            binding.failedPaymentOverlay.messageTextView.text = context.getString(
                R.string.msg_yourTransactionDidntGoThrough,
                formatted)
            // The empty click listener makes the overlay clickable, so taps on it are consumed
            // instead of reaching the card underneath.
            binding.failedPaymentOverlay.root.apply {
                visibility = View.VISIBLE
            }.setOnClickListener { }
            binding.failedPaymentOverlay.actionButton.setOnClickListener {
                ticketListener?.onUpdatePaymentClicked(adapterPosition, ticket)
            }
        } else {
            binding.failedPaymentOverlay.root.visibility = View.GONE
        }

        with(binding) {
            cardView.setOnClickListener {
                ticketListener?.onTicketClicked(adapterPosition, ticket)
            }
            changeVehicleButton.setOnClickListener {
                ticketListener?.onTicketChangeVehicleClicked(adapterPosition, ticket)
            }
            estimateTotalButton.setOnClickListener {
                ticketListener?.onEstimateTotalClicked(adapterPosition, ticket)
            }
            viewDetailsButton.setOnClickListener {
                ticketListener?.onTicketViewed(adapterPosition, ticket)
            }
            moreButton.setOnClickListener(menuClickListener)
        }
    }

    /**
     * Returns the plate title, a space, then the plate. For example, a 5-character title with
     * plate ABC123 gives start 6 and a bold span over characters 6 to 12.
     */
    private fun buildLicensePlateText(context: Context, licensePlate: String?): CharSequence {
        val spannableString = SpannableStringBuilder()
                .append(context.getString(R.string.title_licensePlate)).append(" ")

        // Only the plate number itself is bold
        val start = spannableString.length
        spannableString.append(licensePlate)
        // INCLUSIVE_EXCLUSIVE means text inserted at the span's start becomes bold, while text
        // appended after its end does not.
        spannableString.setSpan(
                StyleSpan(Typeface.BOLD),
                start,
                spannableString.length,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )

        return spannableString
    }

    /**
     * A single display time uses the time-of-entry format; otherwise the text reads from start to
     * end. TBD overrides both and uses the error color. Otherwise the primary color is set again,
     * so a recycled row does not stay red.
     */
    private fun bindTimes(start: String, end: String? = null, isTbd: Boolean = false) {
        val context = itemView.context
        val displayTimes = getDisplayTimes(start, end)
        binding.dateAndTimeTextView.text = when {
            isTbd -> context.getString(R.string.title_dateAndTimeTbd)
            displayTimes.size == 1 -> {
                context.getString(R.string.formatted_timeOfEntry_param1, displayTimes[0])
            }
            else -> {
                context.getString(R.string.formatted_param1_to_param2, displayTimes[0], displayTimes[1])
            }
        }

        val color = if (isTbd) {
            context.getErrorColor()
        } else {
            context.getTextPrimaryColor()
        }

        binding.dateAndTimeTextView.setTextColor(color)
    }

    /**
     * The plate is shown only when a vehicle exists and the pass validation marks plate display as
     * REQUIRED. A missing validation or display compares unequal, giving empty text. parkingPass
     * is asserted non-null.
     */
    private fun bindBookingPlate(booking: Booking) {
        val context = binding.root.context
        val licensePlateRequired = booking.parkingPass!!.validation?.display
            ?.licensePlate == DisplayStatus.REQUIRED
        val vehicle = booking.vehicle
        binding.vehicleTextView.text = if (vehicle != null && licensePlateRequired) {
            buildLicensePlateText(context, vehicle.licensePlateNumber)
        } else {
            ""
        }
    }

    /**
     * @param isSharePass whether to show the shared-pass label.
     */
    fun bindBooking(booking: Booking, isSharePass: Boolean) {
        // The menu listeners read this tag at click time to decide between the booking and ticket
        // paths.
        itemView.tag = booking

        bindEvent(booking.parkingPass?.event)
        bindLocation(booking.location)
        bindTimes(booking.startTime, booking.endTime, booking.isTimeTBD)
        bindBookingPlate(booking)
        bindBookingActions(booking)
        binding.sharedThisPass.visibility = if (isSharePass) View.VISIBLE else View.GONE
    }

    /**
     * Mirrors bindTicketActions: it hides the ticket-only buttons and the failed-payment overlay,
     * then shows cancel, receipt, change vehicle and extend according to the booking's state.
     */
    private fun bindBookingActions(booking: Booking) {
        // Only show cancel button if booking is cancellable.
        with(binding) {
            estimateTotalButton.visibility = View.GONE
            viewDetailsButton.visibility = View.GONE
            cancelButton.visibility = if (booking.isCancellableNow()) {
                View.VISIBLE
            } else {
                View.GONE
            }
            viewReceiptButton.visibility = if (booking.isOnDemandOrPast) {
                View.VISIBLE
            } else {
                View.GONE
            }
            changeVehicleButton.visibility = if (booking.hasLicensePlateRequired()) {
                View.VISIBLE
            } else {
                View.GONE
            }
            extendTimeButton.visibility = if (booking.isExtendable()) {
                View.VISIBLE
            } else {
                View.GONE
            }
            failedPaymentOverlay.root.visibility = View.GONE
        }

        // When vehicle details are missing, the overlay offers assign-vehicle and cancel-pass
        // actions. The cancel action is visible only while the booking can be cancelled now.
        if (booking.needsVehicleDetails()) {
            val context = itemView.context
            binding.overlayButton.apply {
                title = context.getString(R.string.title_important)
                message = context.getString(R.string.msg_bookingNotValidUntilVehicleAssigned)
                action = context.getString(R.string.action_assignVehicle)
                cancelAction = context.getString(R.string.action_cancelPass)
                setCancelActionVisible(booking.cancellableStatus.isCancellableNow)
                visibility = View.VISIBLE
            }
        } else {
            binding.overlayButton.visibility = View.GONE
        }

        with(binding) {
            cardView.setOnClickListener {
                bookingListener?.onBookingClicked(adapterPosition, booking)
            }
            cancelButton.setOnClickListener {
                cancelListener?.onCancelClicked(adapterPosition, booking)
            }
            viewReceiptButton.setOnClickListener {
                bookingListener?.onViewReceiptClicked(adapterPosition, booking)
            }
            changeVehicleButton.setOnClickListener {
                bookingListener?.onChangeVehicleClicked(adapterPosition, booking, false)
            }
            extendTimeButton.setOnClickListener {
                bookingListener?.onExtendClicked(adapterPosition, booking, false)
            }

            // Removes any earlier listener from the overlay itself; only its action and cancel
            // texts fire callbacks.
            overlayButton.setOnClickListener(null)
            overlayButton.actionTextView.setOnClickListener {
                // Passes true here and false from changeVehicleButton, marking the overlay as the
                // source.
                bookingListener?.onChangeVehicleClicked(adapterPosition, booking, true)
            }
            overlayButton.cancelActionTextView.setOnClickListener {
                cancelListener?.onCancelClicked(adapterPosition, booking)
            }

            moreButton.setOnClickListener(menuClickListener)
        }
    }

    /**
     * The ticket path never shows an event line or the shared-pass label.
     */
    fun bindTicket(ticket: Ticket) {
        itemView.tag = ticket

        bindEvent()
        bindLocation(ticket.getLocation())
        bindTimes(ticket.parkingStart, ticket.parkingEnd)
        bindTicketActions(ticket)
        binding.sharedThisPass.visibility = View.GONE
    }
}

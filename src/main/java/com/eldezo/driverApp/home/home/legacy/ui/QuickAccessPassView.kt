/*
 * Shows a summary card for either a booking or a parking ticket: a title, a time line whose value
 * is bold, and which of the view, extend and directions buttons are visible. setActiveBooking and
 * setActiveTicket store the item and fill the views once; nothing here refreshes the time text
 * later. The button handlers check activeTicket before activeBooking and pass that item to
 * whichever listener the host assigned. setActiveBooking clears the ticket, but setActiveTicket
 * leaves any earlier booking in place, so a ticket wins once one has been set.
 */
package com.eldezo.driverApp.home.home.legacy.ui

import android.content.Context
import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import com.ixlarix.android.sdk.bookings.Booking
import com.ixlarix.android.sdk.ticket.Ticket
import com.lorvivik.R
import java.time.Duration
import java.time.ZonedDateTime
import unnamed.BookingPredicates
import unnamed.CustomTypefaceSpan
import unnamed.QuickAccessPassBinding
import unnamed.TicketUtils
import unnamed.formatDayDateTime
import unnamed.formatDuration
import unnamed.formatMonthDayTime
import unnamed.isBeforeFromNow
import unnamed.isSameDay
import unnamed.isToday
import unnamed.isExtendable
import unnamed.loadTypeface

class QuickAccessPassView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val binding = QuickAccessPassBinding.inflate(LayoutInflater.from(context), this)

    /**
     * Read by updateTimeLabel and by all three click handlers.
     */
    private var activeBooking: Booking? = null
    /**
     * Non-null means clicks go to the ticket listeners instead of the booking ones.
     */
    private var activeTicket: Ticket? = null

    //region Actions
    var viewTicketClickListener: ((ticket: Ticket) -> Unit)? = null

    var viewPassClickListener: ((booking: Booking) -> Unit)? = null

    var extendClickListener: ((booking: Booking) -> Unit)? = null

    var extendTicketClickListener: ((Ticket) -> Unit)? = null

    var directionsClickListener: ((booking: Booking) -> Unit)? = null
    //endregion

    init {
        binding.viewButton.setOnClickListener(::onViewClick)
        binding.extendButton.setOnClickListener(::onExtendClick)
        binding.directionsButton.setOnClickListener(::onDirectionsClick)
    }

    //region OnClick events
    private fun onDirectionsClick(@Suppress("unused") ignore: View) {
        // Only setActiveBooking shows the directions button, and only for an upcoming booking.
        // setActiveTicket hides it.
        directionsClickListener?.invoke(activeBooking!!)
    }

    private fun onViewClick(@Suppress("unused") ignore: View) {
        // If neither item has been set, or the matching listener is null, the click does nothing.
        when {
            activeTicket != null -> viewTicketClickListener?.invoke(activeTicket!!)
            activeBooking != null -> viewPassClickListener?.invoke(activeBooking!!)
        }
    }

    private fun onExtendClick(@Suppress("unused") ignore: View) {
        when {
            activeTicket != null -> extendTicketClickListener?.invoke(activeTicket!!)
            activeBooking != null -> extendClickListener?.invoke(activeBooking!!)
        }
    }
    //endregion

    fun setActiveBooking(booking: Booking) {
        activeBooking = booking
        // Clearing the ticket makes the view and extend clicks go to the booking listeners.
        activeTicket = null

        binding.titleTextView.text = context.getString(R.string.msg_yourBooking)

        // Must run after activeBooking is assigned, because updateTimeLabel reads the field rather
        // than the parameter.
        updateTimeLabel()

        // If booking is active and extendable then show "extend" button
        if (BookingPredicates.isActive(booking) && booking.isExtendable()) {
            binding.directionsButton.isVisible = false
            binding.extendButton.isVisible = true
        }
        // If booking is upcoming then we show the "get directions" button
        else if (BookingPredicates.isUpcoming(booking)) {
            binding.extendButton.isVisible = false
            binding.directionsButton.isVisible = true
        }
        // else we don't show either
        else {
            binding.directionsButton.isVisible = false
            binding.extendButton.isVisible = false
        }

        // The view button is shown in all three booking cases above.
        binding.viewButton.isVisible = true
        binding.viewButtonText.text = context.getString(R.string.action_viewPass)
    }

    fun setActiveTicket(ticket: Ticket) {
        // activeBooking is kept, but the click handlers check the ticket first.
        activeTicket = ticket

        if (TicketUtils.hasScheduledEnd(ticket)) {
            val parsedEnd = ZonedDateTime.parse(ticket.getScheduledEndQuote()!!.maxEnd)

            val dateValue: String
            val labelText: String

            // When isBeforeFromNow(hour = 1) holds, the label shows a countdown from now to the
            // end. For example, an end time 40 minutes ahead gives 2,400,000 ms to formatDuration.
            // Otherwise it shows a day/date/time if the end is today, or a month/day/time if it is
            // not.
            if (parsedEnd.isBeforeFromNow(hour = 1L)) {
                val duration = Duration.between(ZonedDateTime.now(), parsedEnd)

                dateValue = context.formatDuration(duration.toMillis())
                labelText = context.getString(R.string.msg_endsIn)
            } else if (parsedEnd.isToday()) {
                dateValue = parsedEnd.formatDayDateTime()
                labelText = context.getString(R.string.msg_endsAt)
            } else {
                dateValue = parsedEnd.formatMonthDayTime()
                labelText = context.getString(R.string.msg_ends)
            }

            binding.titleTextView.text = context.getString(R.string.msg_yourParking)
            binding.timeTextView.text = buildBoldText(labelText, dateValue)

            // Only tickets with a scheduled end can be extended.
            binding.extendButton.visibility = View.VISIBLE
        } else {
            binding.titleTextView.text = context.getString(R.string.msg_yourParking)

            // Without a scheduled end, the label shows elapsed time since parking started. A start
            // 90 minutes ago gives 5,400,000 ms.
            val duration = Duration.between(
                ZonedDateTime.parse(ticket.parkingStart),
                ZonedDateTime.now()
            )

            binding.timeTextView.text = buildBoldText(
                context.getString(R.string.msg_duration),
                context.formatDuration(duration.toMillis())
            )

            binding.extendButton.visibility = View.GONE
        }

        // Tickets never show directions, and the view button always says "view" rather than "view
        // pass".
        binding.directionsButton.visibility = View.GONE
        binding.viewButton.visibility = View.VISIBLE
        binding.viewButtonText.text = context.getString(R.string.action_view)
    }

    /**
     * Only the value is styled. The label and the separating space keep the default font. The bold
     * font falls back to Typeface.DEFAULT_BOLD if it cannot be loaded.
     */
    private fun buildBoldText(label: String, value: String): CharSequence {
        val boldFont = loadTypeface(
            context,
            R.font.montserrat_black,
            Typeface.DEFAULT_BOLD
        )

        val boldSpan = CustomTypefaceSpan(boldFont)

        val valueFormatted = SpannableString(value)

        // The span covers the whole value. EXCLUSIVE_EXCLUSIVE stops text inserted at either edge
        // from picking up the bold font. An empty value gets a zero-length span.
        valueFormatted.setSpan(boldSpan, 0, value.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        return TextUtils.concat(label, " ", valueFormatted)
    }

    private fun updateTimeLabel() {
        // Called only from setActiveBooking, so this guard applies just to later callers.
        if (activeBooking == null) return

        // An upcoming booking counts down to its start time and never reaches the end-time logic
        // below.
        if (BookingPredicates.isUpcoming(activeBooking!!)) {
            val duration = Duration.between(
                ZonedDateTime.now(),
                ZonedDateTime.parse(activeBooking!!.startTime)
            )

            binding.timeTextView.text = buildBoldText(
                context.getString(R.string.msg_startsIn),
                context.formatDuration(duration.toMillis())
            )

            return
        }

        val parsedEndTime = ZonedDateTime.parse(activeBooking!!.endTime)

        // Near the end, the label counts down from now to endTime, the same way the ticket
        // countdown works.
        if (parsedEndTime.isBeforeFromNow(hour = 1L)) {
            val duration = Duration.between(
                ZonedDateTime.now(),
                ZonedDateTime.parse(activeBooking!!.endTime)
            )

            binding.timeTextView.text = buildBoldText(
                context.getString(R.string.msg_endsIn),
                context.formatDuration(duration.toMillis())
            )

            return
        }

        // Compares against the current moment, so a booking ending tomorrow gets the
        // month/day/time form.
        val dateText = if (parsedEndTime.isSameDay(ZonedDateTime.now())) {
            parsedEndTime.formatDayDateTime()
        } else {
            parsedEndTime.formatMonthDayTime()
        }

        // Both date forms share the msg_endsAt label.
        binding.timeTextView.text = buildBoldText(context.getString(R.string.msg_endsAt), dateText)
    }
}

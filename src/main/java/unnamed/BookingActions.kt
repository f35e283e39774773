/*
 * Helpers for presenting bookings and tickets: display times, the sectioned list of parking items,
 * and status checks built on BookingPredicates and TicketUtils.
 */
package unnamed

import com.ixlarix.android.sdk.bookings.Booking
import com.ixlarix.android.sdk.ticket.Ticket
import java.time.ZonedDateTime

/**
 * Both times must be ISO zoned date-time strings or parsing throws; the end is shown only once it
 * has passed, as a time alone when it falls on the start's local date.
 */
internal fun getDisplayTimes(startTime: String, endTime: String?): Array<String> {
    val startTimeParsed = ZonedDateTime.parse(startTime)
    var end: String? = null

    val start = startTimeParsed.formatMonthDayTime()

    if (endTime != null) {
        val endTimeParsed = ZonedDateTime.parse(endTime)
        if (endTimeParsed.isBefore(ZonedDateTime.now())) {
            end = if (endTimeParsed.toLocalDate() == startTimeParsed.toLocalDate()) endTimeParsed.formatTime() else endTimeParsed.formatMonthDayTime()
        }
    }

    return if (end != null) {
        arrayOf(start, end)
    } else {
        arrayOf(start)
    }
}

/**
 * Tickets come first under ACTIVE and each header is added at most once, so bookings [active,
 * upcoming, past, upcoming] give ACTIVE, b1, UPCOMING, b2, PAST, b3, b4.
 */
internal fun buildBookingItems(bookings: List<Booking>, tickets: List<Ticket> = emptyList()): List<ParkingListItem> {
    val items = mutableListOf<ParkingListItem>()
    var activeHeaderAdded = false
    var upcomingHeaderAdded = false
    var pastHeaderAdded = false

    if (tickets.isNotEmpty()) {
        items.add(ParkingListItem(header = BookingSection.ACTIVE))
        activeHeaderAdded = true

        tickets.forEach {
            items.add(ParkingListItem(ticket = it))
        }
    }

    for (booking in bookings) {
        // Once the PAST header is added, every following booking counts as past
        val isPast = pastHeaderAdded || BookingPredicates.isPast(booking)
        // Once both ACTIVE and UPCOMING exist, later non-past bookings are appended under
        // whichever header came last.
        if (!isPast && (!activeHeaderAdded || !upcomingHeaderAdded)) {
            if (BookingPredicates.isActive(booking)) {
                if (!activeHeaderAdded) {
                    items.add(ParkingListItem(header = BookingSection.ACTIVE))
                    activeHeaderAdded = true
                }
            } else if (!upcomingHeaderAdded) {
                items.add(ParkingListItem(header = BookingSection.UPCOMING))
                upcomingHeaderAdded = true
            }
        } else if (isPast && !pastHeaderAdded) {
            items.add(ParkingListItem(header = BookingSection.PAST))
            pastHeaderAdded = true
        }
        items.add(ParkingListItem(booking = booking))

    }
    return items
}

fun Ticket.isActiveTicket(): Boolean = TicketUtils.isActive(this) && TicketUtils.isValid(this)

fun Booking.isCancellableNow(): Boolean = cancellableStatus.isCancellableNow

fun Ticket.isUpcomingTicket(): Boolean = TicketUtils.isUpcoming(this) && TicketUtils.isValid(this)

fun Booking.isExtendable(): Boolean {
    val bookingExtensionSupported = location.isBookingExtensionSupported

    // On-demand bookings, locations without extension support and past bookings are never
    // extendable.
    return !isOnDemand && bookingExtensionSupported && BookingPredicates.isCurrent(this) && !BookingPredicates.isPast(this)
}

/**
 * For bookings that are not on demand, parkingPass must be non-null or the !! throws; a missing
 * validation counts as no plate required.
 */
fun Booking.hasLicensePlateRequired(): Boolean = !isOnDemand && (!BookingPredicates.isPast(this)) && (this.parkingPass!!.validation?.isLicensePlateRequired ?: false)

/**
 * Here parkingPass is read first, so every booking needs one; true only when a plate is required,
 * no vehicle is set and the booking is not past.
 */
fun Booking.needsVehicleDetails(): Boolean = (this.parkingPass!!.validation?.isLicensePlateRequired ?: false) && this.vehicle == null && !BookingPredicates.isPast(this)

fun Ticket.isValidTicket(): Boolean = TicketUtils.isValid(this)

val Booking.isOnDemandOrPast: Boolean
    get() = isOnDemand || BookingPredicates.isPast(this)

/** A booking made without an account, reached by its authorization code. */
fun Booking.isGuestBooking(): Boolean = authorizationCode != null

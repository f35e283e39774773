package unnamed

import com.ixlarix.android.sdk.bookings.Booking
import com.ixlarix.android.sdk.ticket.Ticket
import java.time.ZonedDateTime

/**
 * What the home screen's quick-access pass card shows: the nearest booking or open ticket
 * (QuickAccessPassStateProvider), or nothing.
 */
sealed class QuickAccessPassUiState {
    object None : QuickAccessPassUiState()

    data class UpcomingPass(val booking: Booking, val title: String, val subtitle: String, val startTime: ZonedDateTime) :
        QuickAccessPassUiState()

    data class ActivePass(val booking: Booking, val title: String, val isExtendable: Boolean, val endTime: ZonedDateTime) :
        QuickAccessPassUiState()

    /** An open ticket with a scheduled end. */
    data class ActiveSession(val booking: Ticket, val title: String, val endTime: ZonedDateTime) : QuickAccessPassUiState()

    /** An open ticket without an end: parked since its start. */
    data class OpenEndedSession(val booking: Ticket, val title: String, val startTime: ZonedDateTime) : QuickAccessPassUiState()
}

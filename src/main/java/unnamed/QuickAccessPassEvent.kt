package unnamed

import com.ixlarix.android.sdk.bookings.Booking
import com.ixlarix.android.sdk.ticket.Ticket

/** A tap on one of the quick-access pass card's buttons, with the pass it was shown for. */
sealed class QuickAccessPassEvent {
    data class NavigateTo(val value: Booking) : QuickAccessPassEvent()
    data class OpenPass(val value: Booking) : QuickAccessPassEvent()
    data class ShowExtension(val value: Booking) : QuickAccessPassEvent()
    data class ReceiptDetails(val value: Ticket) : QuickAccessPassEvent()
    data class ToReservationDetails(val value: Ticket) : QuickAccessPassEvent()
}

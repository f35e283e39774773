package unnamed

import com.ixlarix.android.sdk.bookings.Booking

/**
 * The receipt of a past booking: its details and pricing, the amount paid, and for an on-demand
 * session the parking id to give at the gate.
 */
interface ReceiptView : ForgotPasswordView {

    fun showTicketDetails(booking: Booking)

    fun showTotal(amount: String)

    fun showTroubleAtGateMessage(parkingId: Long)

    fun hideTroubleAtGateMessage()

    fun closeReceipt()
}

package unnamed

import com.ixlarix.android.sdk.ticket.Ticket

/** The on-demand loading screen: opens the screen that fits the loaded ticket or location, or closes. */
interface LoadingView : ForgotPasswordView {
    fun navigateToFailedPayment(ticket: Ticket)
    fun navigateToOslStartSession(locationId: String)
    fun navigateToBleStartSession(location: LocationModel)
    fun navigateToSodStartSession(location: LocationModel)
    fun navigateToOslActiveSession(ticket: Ticket)
    fun navigateToBleActiveSession(ticket: Ticket)
    fun navigateToSodActiveSession(ticket: Ticket)
    fun navigateToSpg()
    fun navigateToSpgDashboard(ticket: Ticket)
    fun closeActivity()
    fun closeActivityWithTicketNotFoundStatus()
}

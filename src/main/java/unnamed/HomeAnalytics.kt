package unnamed

// The home tab's page-analytics calls (HomePresenter), on the screen's tracker.

/** An event of [eventName] shown at [position]. */
fun AnalyticsHelper.trackEvent(eventName: String, position: Int = 0, params: HashMap<String, String> = hashMapOf()) =
    trackImpression(eventName, "Event", position, params)

/** A swipe of [groupName] in [screenName], with the swipe's own [params] (such as its direction). */
fun AnalyticsHelper.trackSwipe(eventName: String, screenName: String, groupName: String, position: Int = 0,
                               params: Map<String, Any?> = emptyMap()) =
    trackImpression(screenName, groupName, eventName, position,
        HashMap(params.mapValues { it.value.toString() }))

fun AnalyticsHelper.trackBannerClick(eventName: String) = trackClick(eventName, "Banner", 0, hashMapOf())

fun AnalyticsHelper.trackSearch(eventName: String) = trackClick(eventName, "SearchBar", 0, hashMapOf())

fun AnalyticsHelper.trackHidden(eventName: String) = trackEvent("Hidden", eventName, "Item")

fun AnalyticsHelper.trackDismiss(objectName: String, position: Int) =
    trackEvent("Dismiss", objectName, "Item", position)

/** Properties that name the pass a quick-access card or its buttons stand for. */
object PassAnalyticsMapper {
    fun stateParam(state: QuickAccessPassUiState): HashMap<String, String> = when (state) {
        is QuickAccessPassUiState.UpcomingPass -> bookingParam(state.booking)
        is QuickAccessPassUiState.ActivePass -> bookingParam(state.booking)
        is QuickAccessPassUiState.ActiveSession -> ticketParam(state.booking)
        is QuickAccessPassUiState.OpenEndedSession -> ticketParam(state.booking)
        QuickAccessPassUiState.None -> hashMapOf()
    }

    fun bookingParam(booking: com.ixlarix.android.sdk.bookings.Booking): HashMap<String, String> =
        hashMapOf("BookingId" to booking.id.toString())

    fun ticketParam(ticket: com.ixlarix.android.sdk.ticket.Ticket): HashMap<String, String> =
        hashMapOf("TicketId" to ticket.id.toString())
}

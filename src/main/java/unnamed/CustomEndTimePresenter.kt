/*
 * Shared state is set in initialize: the location, its zone, the quote's start, the earliest
 * allowed end, and the end being edited. initialize must run before start or any click handler,
 * because the lateinit fields throw when read earlier. The date and time pickers change end in
 * place; an invalid time is rejected, and a valid one triggers a quote request. loadQuote clears
 * disposables first, so only the newest request can reach the view.
 */
package unnamed

import com.ixlarix.android.sdk.location.Location
import com.ixlarix.android.sdk.ticket.Ticket
import com.ixlarix.android.sdk.ticket.preview.TicketPreview
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.temporal.ChronoUnit
import java.util.GregorianCalendar

/**
 * Picks a custom end for a session about to start (from its preview) or for a ticket's extension:
 * the end starts an hour after now (or after the ticket's end), a date picked goes on to the time,
 * and a time picked asks the server's on-demand quote from the start to that end, which goes back
 * to the caller. An end must be after now, and an extension's after the ticket's current end.
 */
class CustomEndTimePresenter(
    private val quoteRepository: QuoteRepository
) : RxBasePresenter<CustomEndTimeView>() {

    /**
     * These lateinit fields throw UninitializedPropertyAccessException if read before initialize.
     */
    private lateinit var location: Location
    private var ticket: Ticket? = null
    private lateinit var zone: ZoneId
    private lateinit var start: ZonedDateTime
    private lateinit var minEnd: ZonedDateTime
    private lateinit var end: ZonedDateTime

    fun initialize(ticketPreview: TicketPreview?, ticket: Ticket?) {
        this.ticket = ticket
        // The ticket's location takes precedence. Without a ticket, ticketPreview must be
        // non-null, or the !! throws.
        location = ticket?.getLocation() ?: ticketPreview!!.location
        // ZoneId.of parses the location's zone id and throws on an unknown one; with no zone the
        // device default is used.
        zone = location.timezone?.let { ZoneId.of(it) } ?: ZoneId.systemDefault()
        // Truncated to whole minutes, so a session with no ticket starts at, for example, 14:07:00
        // rather than 14:07:39.
        val now = ZonedDateTime.now(zone).truncatedTo(ChronoUnit.MINUTES)
        start = ticket?.parkingStart?.let { ZonedDateTime.parse(it).withZoneSameInstant(zone) } ?: now
        // For an extension, this is the ticket's current maximum end, converted into the
        // location's zone. For example, with no ticket and now at 14:07, minEnd is 14:07 and end
        // becomes 15:07.
        minEnd = ticket?.getScheduledEndQuote()?.maxEnd?.let { ZonedDateTime.parse(it).withZoneSameInstant(zone) } ?: now
        end = minEnd.plusHours(1)
    }

    fun getPageName() = "Custom End Time"

    fun sendPageAnalytics() {}

    fun start() {
        view?.setToolbarTitle(location.name, listOf(location.address1, location.city).joinToString(", "))
        showEnd()
    }

    fun onNavigationClicked() {
        view?.closeActivity()
    }

    fun onDateClicked() {
        // The month passed here is 1 to 12. The minimum date comes from minEnd, so the picker
        // cannot offer a day before the current limit.
        view?.showDateSelectDialog(end.year, end.monthValue, end.dayOfMonth, GregorianCalendar.from(minEnd))
    }

    fun onTimeClicked() {
        view?.showTimeSelectDialog(end.hour, end.minute)
    }

    fun onDateSelected(year: Int, month: Int, day: Int) {
        // The date is applied at once but not checked; validation happens only when a time is
        // chosen, and the time picker opens right after. withMonth clamps the day, so Jan 31 moved
        // to February becomes Feb 28 or 29 before withDayOfMonth runs. A day that month lacks
        // throws DateTimeException.
        end = end.withYear(year).withMonth(month).withDayOfMonth(day)
        showEnd()
        onTimeClicked()
    }

    fun onTimeSelected(hour: Int, minute: Int) {
        view?.showToolbar()
        val newEnd = end.withHour(hour).withMinute(minute)
        when {
            // Extensions must end strictly after minEnd; for example, with minEnd at 16:00,
            // picking 16:00 shows the extend error. Every end must also be strictly after the
            // current time. A rejected time leaves end unchanged, although a date picked just
            // before it has already been applied.
            ticket != null && !newEnd.isAfter(minEnd) -> view?.showInvalidExtendEndTimeError()
            !newEnd.isAfter(ZonedDateTime.now(zone)) -> view?.showInvalidEndTimeError()
            else -> {
                end = newEnd
                showEnd()
                loadQuote()
            }
        }
    }

    fun onPickerCancelled() {
        view?.showToolbar()
    }

    private fun showEnd() {
        view?.updateEndDateTime(end.formatMonthDay(), end.formatTime())
    }

    private fun loadQuote() {
        // Disposes every earlier subscription, so a slower, older quote response cannot close the
        // screen after a newer pick.
        disposables.clear()
        quoteRepository.getOnDemandLocationQuote(location.id, start.formatIsoDateTime(), end.formatIsoDateTime())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ state ->
                if (state is RequestState.Loading) view?.showLoader() else view?.hideLoader()
                // Loading shows the loader and every other state hides it. Success returns the
                // first quote with on-demand options, and an empty result shows the
                // rate-unavailable error.
                when (state) {
                    is RequestState.Success -> {
                        val quote = state.data.firstOrNull { it.onDemandOptions.isNotEmpty() }
                        if (quote != null) view?.closeActivityWithResult(quote) else view?.showRateUnavailableError()
                    }
                    is RequestState.Error -> view?.showDefaultErrorMessage()
                    else -> Unit
                }
            }, {
                // Runs only when the stream itself fails rather than emitting an Error state.
                view?.hideLoader()
                view?.showDefaultErrorMessage()
            })
            .addTo(disposables)
    }
}

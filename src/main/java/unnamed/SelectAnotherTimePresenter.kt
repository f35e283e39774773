/*
 * Keeps the end a driver picks for extending a booking, and drives its view. start fills the
 * header from the booking and shows a proposed end. The date and time callbacks change parts of
 * that end. Apply checks the end against the booking's current end before asking
 * bookingsRepository to preview the extension. presentationModel must be set before start.
 */
package unnamed

import com.ixlarix.android.sdk.bookings.Booking
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import java.time.ZonedDateTime
import java.util.GregorianCalendar

/**
 * Another end for a booking (presentationModel): an hour past its end at first, then the date and
 * time picked, never before the current end. Apply asks the server to price the extension to
 * that end and goes on to its checkout; an end the server refuses shows the extend error.
 */
class SelectAnotherTimePresenter(private val bookingsRepository: BookingsRepository) {

    lateinit var presentationModel: Booking

    private var view: SelectAnotherTimeView? = null
    private val disposables = CompositeDisposable()
    private var endTime: ZonedDateTime? = null

    /**
     * Parsed from the booking's string on every read. A value that is not an ISO zoned date-time
     * throws DateTimeParseException.
     */
    private val previousEnd get() = ZonedDateTime.parse(presentationModel.endTime)

    fun bindView(view: SelectAnotherTimeView) {
        this.view = view
    }

    fun unBindView() {
        disposables.clear()
        view = null
    }

    fun start() {
        val booking = presentationModel
        val currency = booking.location.currency
        view?.updateHeader(
            booking.location.address1,
            booking.location.name,
            currencyPrefix(currency),
            formatCurrency(currency, booking.pricePaid[currency] ?: "0")
        )
        val start = ZonedDateTime.parse(booking.startTime)
        val end = previousEnd
        // Compares calendar dates only. For example, 09:00 to 17:00 on one day uses the
        // three-argument header, while an end past midnight adds the end date.
        if (start.toLocalDate() == end.toLocalDate()) {
            view?.updateHeaderTime(start.formatMonthDay(), start.formatTime(), end.formatTime())
        } else {
            view?.updateHeaderTime(start.formatMonthDay(), start.formatTime(), end.formatMonthDay(), end.formatTime())
        }
        // endTime survives unBindView, so a later start keeps the earlier pick. Only the first
        // start proposes a new end; for example, an end at 17:00 becomes 18:00.
        showEndTime(endTime ?: end.plusHours(1))
    }

    private fun showEndTime(time: ZonedDateTime) {
        endTime = time
        view?.updateDateAndTime(time.formatMonthDay(), time.formatTime())
    }

    fun sendAnalytics() {
        view?.trackPageView(hashMapOf("BookingId" to presentationModel.id.toString()))
    }

    /** Months count from 1 here, as the themed date picker gives and takes them. */
    fun onDateClicked() {
        val min = previousEnd
        // The picker's minimum is the day of the current end, so earlier days cannot be picked. An
        // earlier time on that same day is refused only at apply.
        view?.showDateSelectDialog(min.year, min.monthValue, min.dayOfMonth, GregorianCalendar.from(min))
    }

    fun onTimeClicked() {
        val time = endTime ?: return
        view?.showTimeSelectDialog(time.hour, time.minute)
    }

    fun onDateSet(year: Int, monthOfYear: Int, dayOfMonth: Int) {
        val time = endTime ?: return
        // Month is set before day so the month change clamps an out-of-range day first. For
        // example, Jan 31 set to Feb 28 goes Jan 31 → Feb 28 or 29 → Feb 28. The hour and minute
        // stay as they were.
        showEndTime(time.withYear(year).withMonth(monthOfYear).withDayOfMonth(dayOfMonth))
    }

    fun onTimeSet(hourOfDay: Int, minute: Int) {
        val time = endTime ?: return
        showEndTime(time.withHour(hourOfDay).withMinute(minute))
    }

    fun onApplyButtonClicked() {
        val time = endTime ?: return
        // An end equal to the current end is refused as well, since it must be strictly after it.
        if (!time.isAfter(previousEnd)) {
            view?.showExtendError()
            return
        }
        view?.trackClick("ApplyAnotherTime")
        view?.showApplyLoading()
        bookingsRepository.previewExtension(presentationModel.id, presentationModel.authorizationCode, time.formatIsoWithMillis())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { state ->
                when (state) {
                    is RequestState.Success -> {
                        view?.hideApplyLoading()
                        val option = state.data.requested
                        // A successful response with no requested option is treated as a refused
                        // end.
                        if (option != null) view?.navigateToCheckout(presentationModel, option) else view?.showExtendError()
                    }
                    is RequestState.Error -> {
                        view?.hideApplyLoading()
                        // Only a failure with no API error that is a network error shows the
                        // network message. Every server-side error shows the extend error.
                        if (state.apiError == null && NetworkUtils.isNetworkError(state.throwable)) view?.showNetworkError() else view?.showExtendError()
                    }
                    is RequestState.Loading -> Unit
                }
            }.addTo(disposables)
    }
}

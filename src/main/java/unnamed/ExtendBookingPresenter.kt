/*
 * Drives the extend screen of one booking. When only an id is given, it first fetches the booking,
 * then fills the header and the times, then fetches the extension preview and passes the suggested
 * options to the view. The expected order of calls is loadBooking, attach, start. detach clears
 * every pending request and drops the view. Both fetches run on the io scheduler, deliver on the
 * main thread, and share showError.
 */
package unnamed

import com.ixlarix.android.sdk.bookings.Booking
import com.ixlarix.android.sdk.bookings.extend.ExtendPreviewOption
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import java.time.ZonedDateTime

/**
 * The extend screen of one booking, given whole or loaded from the server by id: shows the
 * booking and the extension options the server suggests for it. A refusal from the server shows
 * the error dialog of its code.
 */
class ExtendBookingPresenter(private val bookingsRepository: BookingsRepository) {

    /**
     * Nullable so that results arriving after detach reach no view through the view?. calls.
     */
    private var view: ExtendBookingView? = null
    private val disposables = CompositeDisposable()

    private var bookingId: Long? = null
    /**
     * Set together with bookingId by loadBooking, and a whole booking takes precedence over the id
     * in start. A remote load fills this field too, so the later taps and the error dialog can use
     * it.
     */
    private var booking: Booking? = null

    fun loadBooking(bookingId: Long?, booking: Booking?) {
        this.bookingId = bookingId
        this.booking = booking
    }

    fun attach(view: ExtendBookingView) {
        this.view = view
    }

    fun detach() {
        disposables.clear()
        view = null
    }

    fun start() {
        view?.showLoading()
        val booking = booking
        if (booking != null) {
            showBooking(booking)
            return
        }
        // A fragment made for a whole booking reads 0 as its id.
        val id = bookingId?.takeIf { it != 0L } ?: return view?.closeActivity() ?: Unit
        // Reached only with a nonzero id: a null or 0 id has already closed the activity and ended
        // start. The trailing ?: Unit keeps that return typed when no view is attached.
        bookingsRepository.loadBookingRemote(id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { state ->
                when (state) {
                    is RequestState.Success -> {
                        this.booking = state.data
                        showBooking(state.data)
                    }
                    is RequestState.Error -> showError(state)
                    is RequestState.Loading -> Unit
                }
            }.addTo(disposables)
    }

    private fun showBooking(booking: Booking) {
        val currency = booking.location.currency
        view?.updateHeader(
            booking.location.address1,
            booking.location.name,
            currencyPrefix(currency),
            formatCurrency(currency, booking.pricePaid[currency] ?: "0")
        )
        // Dates are compared in each time's own zone. For example, 22:00 on one day to 02:00 the
        // next shows both dates, while a booking within one day shows one date and two times.
        val start = ZonedDateTime.parse(booking.startTime)
        val end = ZonedDateTime.parse(booking.endTime)
        if (start.toLocalDate() == end.toLocalDate()) {
            view?.updateTime(start.formatMonthDay(), start.formatTime(), end.formatTime())
        } else {
            view?.updateTime(start.formatMonthDay(), start.formatTime(), end.formatMonthDay(), end.formatTime())
        }
        // Loading stays visible through this second request and is hidden only when the preview
        // arrives or an error is shown. The old end is passed on so that each option can show how
        // much time it adds.
        bookingsRepository.loadExtendPreview(booking.id, booking.authorizationCode)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { state ->
                when (state) {
                    is RequestState.Success -> {
                        view?.hideLoading()
                        view?.updateExtendSuggestions(end, state.data.suggested)
                    }
                    is RequestState.Error -> showError(state)
                    is RequestState.Loading -> Unit
                }
            }.addTo(disposables)
    }

    private fun showError(error: RequestState.Error<*>) {
        view?.hideLoading()
        val booking = booking
        when {
            // The dialog needs a booking. A failed first load by id has none, so even a server
            // error with a code falls through to a toast.
            error.apiError != null && booking != null -> view?.showErrorDialog(error.apiError.code, booking)
            NetworkUtils.isNetworkError(error.throwable) -> view?.showNetworkErrorToastMessage()
            else -> view?.showErrorToastMessage()
        }
    }

    fun onPageAnalyticsSent() {
        // Uses the held booking's id, or the given id when no booking is held. With neither, the
        // value is the string null.
        view?.trackPageView(hashMapOf("BookingId" to (booking?.id ?: bookingId).toString()))
    }

    fun onOptionSelected(option: ExtendPreviewOption, position: Int) {
        val booking = booking ?: return
        view?.trackClick("ExtendOption", position)
        view?.navigateToCheckout(booking, option)
    }

    fun onOptionPreview(option: ExtendPreviewOption, position: Int) {
        view?.trackImpression("ExtendOption", position)
    }

    fun onSelectAnotherTimeClicked() {
        val booking = booking ?: return
        view?.trackClick("SelectAnotherTime")
        view?.navigateToSelectAnotherTime(booking)
    }
}

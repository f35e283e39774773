/*
 * Holds one estimate: the location, a fixed start and an end the driver edits. initialize must run
 * before start and the picker handlers, which read its lateinit fields. Each accepted end change
 * redraws the end and duration and requests a new price.
 */
package unnamed

import com.ixlarix.android.sdk.location.Location
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import java.time.Duration
import java.time.ZoneId
import java.time.ZonedDateTime
import java.util.GregorianCalendar

/**
 * Estimates what a ticket started at the location will cost by the end the driver picks: the end
 * starts at now (or an hour after an upcoming start), must stay after the start, and each change
 * asks the server's on-demand quote for the window (EstimatePriceUseCase).
 */
class EstimateTotalPresenter(
    private val estimatePriceUseCase: EstimatePriceUseCase
) : RxBasePresenter<EstimateTotalView>() {

    private lateinit var location: Location
    private lateinit var start: ZonedDateTime
    private lateinit var end: ZonedDateTime

    fun initialize(location: Location, startTime: String) {
        this.location = location
        // A location with no time zone falls back to the device's zone. The start is moved into
        // that zone so dates show as local there.
        val zone = location.timezone?.let { ZoneId.of(it) } ?: ZoneId.systemDefault()
        start = ZonedDateTime.parse(startTime).withZoneSameInstant(zone)
        val now = ZonedDateTime.now(zone)
        // With a start of 10:00, a now of 9:00 gives an end of 11:00, and a now of 10:30 gives an
        // end of 10:30.
        end = if (now.isAfter(start)) now else start.plusHours(1)
    }

    fun start() {
        view?.updateStartDateTime(start.formatMonthDay(), start.formatTime())
        showEnd()
    }

    fun sendAnalytics() {}

    fun onBackClicked() {
        view?.closeActivity()
    }

    fun onDateRippleFinished() {
        // The start is passed as the earliest date the picker offers.
        view?.showDatePicker(end.year, end.monthValue, end.dayOfMonth, GregorianCalendar.from(start))
    }

    fun onTimeRippleFinished() {
        view?.showTimePicker(end.hour, end.minute)
    }

    fun onDateSelected(year: Int, month: Int, dayOfMonth: Int) {
        changeEnd(end.withYear(year).withMonth(month).withDayOfMonth(dayOfMonth))
    }

    fun onTimeSelected(hour: Int, minute: Int) {
        changeEnd(end.withHour(hour).withMinute(minute))
    }

    fun onPickerDismissed() {}

    private fun changeEnd(newEnd: ZonedDateTime) {
        // An end equal to the start is also rejected, and the previous end stays.
        if (!newEnd.isAfter(start)) {
            view?.showEndMustBePostStartError()
            return
        }
        end = newEnd
        showEnd()
    }

    private fun showEnd() {
        view?.updateEndDateTime(end.formatMonthDay(), end.formatTime())
        val duration = Duration.between(start, end)
        // A start of Mon 10:00 and an end of Wed 13:45 show as 2 days, 3 hours and 45 minutes.
        view?.updateDuration(duration.toDays().toInt(), duration.toHoursPart(), duration.toMinutesPart())
        // Dropping the earlier request stops a slower, older quote from overwriting the amount for
        // the newer window.
        disposables.clear()
        estimatePriceUseCase.execute(EstimatePriceUseCase.Params(location.id, start, end))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ state ->
                when (state) {
                    is RequestState.Loading -> view?.showLoadingEstimateAmount()
                    is RequestState.Success -> view?.showEstimateAmount(state.data.formatWithSign())
                    is RequestState.Error -> view?.showNoEstimateAmount()
                }
            }, { view?.showNoEstimateAmount() })
            .addTo(disposables)
    }
}

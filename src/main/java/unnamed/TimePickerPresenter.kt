package unnamed

import java.time.LocalDateTime
import java.time.ZoneId
import java.time.ZonedDateTime
import java.util.GregorianCalendar

/**
 * Keeps the booking's start and end while the driver changes them: the dialogs edit the one whose
 * field was clicked, and Done hands both back once the end is after the start.
 */
class TimePickerPresenter {
    private var view: TimePickerView? = null
    private lateinit var start: ZonedDateTime
    private lateinit var end: ZonedDateTime
    private var editingStart = true

    /** The times come as the checkout writes them: ISO, with or without an offset (then the device's zone). */
    fun setInitialDateTimes(startDateTime: String, endDateTime: String) {
        start = parse(startDateTime)
        end = parse(endDateTime)
    }

    private fun parse(dateTime: String): ZonedDateTime =
        runCatching { ZonedDateTime.parse(dateTime) }.getOrElse { LocalDateTime.parse(dateTime).atZone(ZoneId.systemDefault()) }

    fun attachView(view: TimePickerView) {
        this.view = view
    }

    fun detachView() {
        view = null
    }

    fun start() {
        showTimes()
    }

    private fun showTimes() {
        view?.updateStartDateAndTime(start.formatTime(), start.formatMonthDay())
        view?.updateEndDateAndTime(end.formatTime(), end.formatMonthDay())
    }

    fun onStartDateClicked() = showDateDialog(true)

    fun onEndDateClicked() = showDateDialog(false)

    fun onStartTimeClicked() = showTimeDialog(true)

    fun onEndTimeClicked() = showTimeDialog(false)

    /** The start can't be before today, the end not before the start's day. */
    private fun showDateDialog(isStartTime: Boolean) {
        editingStart = isStartTime
        val selected = if (isStartTime) start else end
        val min = if (isStartTime) ZonedDateTime.now(start.zone).toLocalDate().atStartOfDay(start.zone) else start
        view?.showDateSelectDialog(isStartTime, GregorianCalendar.from(min), selected.year, selected.monthValue, selected.dayOfMonth)
    }

    private fun showTimeDialog(isStartTime: Boolean) {
        editingStart = isStartTime
        val selected = if (isStartTime) start else end
        view?.showTimeSelectDialog(isStartTime, selected.hour, selected.minute)
    }

    fun onDateSet(year: Int, monthOfYear: Int, dayOfMonth: Int) {
        edit { it.withYear(year).withMonth(monthOfYear).withDayOfMonth(dayOfMonth) }
    }

    fun onTimeSet(hourOfDay: Int, minute: Int) {
        edit { it.withHour(hourOfDay).withMinute(minute) }
    }

    private fun edit(change: (ZonedDateTime) -> ZonedDateTime) {
        if (editingStart) start = change(start) else end = change(end)
        showTimes()
    }

    fun onDoneClicked() {
        if (!end.isAfter(start)) {
            view?.showStartBeforeEndSnack()
            return
        }
        view?.closeActivityWithResult(start.formatIsoDateTime(), end.formatIsoDateTime())
    }
}

/*
 * Operations on the start and end time picker screen: opening a date or time dialog for either
 * end, showing chosen values, a snack, and closing with both results.
 */
package unnamed

import java.util.Calendar

/** The checkout's start and end time picker (TimePickerFragment). */
interface TimePickerView {
    fun showDateSelectDialog(isStartTime: Boolean, minDate: Calendar, year: Int, month: Int, dayOfMonth: Int)
    fun showTimeSelectDialog(isStartTime: Boolean, hour: Int, minute: Int)
    fun updateStartDateAndTime(time: String, date: String)
    fun updateEndDateAndTime(time: String, date: String)
    fun showStartBeforeEndSnack()
    fun closeActivityWithResult(startDateTime: String, endDateTime: String)
}

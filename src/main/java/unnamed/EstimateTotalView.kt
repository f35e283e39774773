package unnamed

import java.util.Calendar

/** The estimate screen: a ticket's start, an end the driver picks, their duration and the price the server quotes. */
interface EstimateTotalView : ForgotPasswordView {
    fun showDatePicker(year: Int, month: Int, dayOfMonth: Int, minDate: Calendar)
    fun showTimePicker(hour: Int, minute: Int)
    fun updateStartDateTime(date: String, time: String)
    fun updateEndDateTime(date: String, time: String)
    fun updateDuration(days: Int, hours: Int, minutes: Int)
    fun showEstimateAmount(amount: String)
    fun showLoadingEstimateAmount()
    fun showNoEstimateAmount()
    fun showEndMustBePostStartError()
    fun closeActivity()
}

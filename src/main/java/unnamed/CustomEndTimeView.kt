package unnamed

import java.util.Calendar

/** The custom end screen: a session's end picked by date and time, handed back as the quote the server prices for it. */
interface CustomEndTimeView : ForgotPasswordView {
    fun setToolbarTitle(title: String, subtitle: String)
    fun showDateSelectDialog(year: Int, month: Int, day: Int, minCalendar: Calendar)
    fun showTimeSelectDialog(hour: Int, minute: Int)
    fun updateEndDateTime(date: String, time: String)
    fun showToolbar()
    fun closeActivityWithResult(quote: QuoteModel)
    fun closeActivity()
    fun showLoader()
    fun hideLoader()
    fun showInvalidEndTimeError()
    fun showInvalidExtendEndTimeError()
    fun showRateUnavailableError()
}

package unnamed

import com.ixlarix.android.sdk.bookings.Booking
import com.ixlarix.android.sdk.bookings.extend.ExtendPreviewOption
import java.util.Calendar

/**
 * Picks another end for a booking's extension: its date and time pickers, the booking's header,
 * and the checkout of the priced option.
 */
interface SelectAnotherTimeView : ForgotPasswordView {

    fun showDateSelectDialog(minYear: Int, minMonth: Int, minDay: Int, minCalendar: Calendar)

    fun showTimeSelectDialog(minHour: Int, minMinute: Int)

    fun updateDateAndTime(date: String, time: String)

    fun updateHeader(address: String, name: String, currencySymbol: String, price: String)

    fun updateHeaderTime(startDate: String, startTime: String, endTime: String)

    fun updateHeaderTime(startDate: String, startTime: String, endDate: String, endTime: String)

    fun showExtendError()

    fun navigateToCheckout(booking: Booking, option: ExtendPreviewOption)

    fun showApplyLoading()

    fun hideApplyLoading()
}

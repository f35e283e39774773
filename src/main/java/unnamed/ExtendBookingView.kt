package unnamed

import com.ixlarix.android.sdk.bookings.Booking
import com.ixlarix.android.sdk.bookings.extend.ExtendPreviewOption
import java.time.ZonedDateTime

/**
 * The extend screen of one booking: its header, the extension options the server suggests, and
 * the screens it goes on to (another time, checkout).
 */
interface ExtendBookingView : ForgotPasswordView {

    fun showLoading()

    fun hideLoading()

    fun closeActivity()

    fun navigateToSelectAnotherTime(booking: Booking)

    fun navigateToCheckout(booking: Booking, option: ExtendPreviewOption)

    fun updateHeader(address: String, name: String, currencySymbol: String, price: String)

    fun updateTime(startDate: String, startTime: String, endDate: String, endTime: String)

    fun updateTime(startDate: String, startTime: String, endTime: String)

    fun updateExtendSuggestions(previousEndTime: ZonedDateTime, suggestions: List<ExtendPreviewOption>)

    fun showErrorToastMessage()

    fun showNetworkErrorToastMessage()

    fun showErrorDialog(errorCode: String, booking: Booking)
}

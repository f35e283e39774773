package unnamed

import com.ixlarix.android.sdk.bookings.Booking
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/**
 * Stand-in for the install-attribution SDK's manager (that service is not rebuilt here): it keeps
 * the signed-in customer and the booking last reported, and sends no message.
 */
class AppsFlyerManager : BookingController {
    private val messages = PublishSubject.create<String>()
    private var customer: UserAccount? = null
    private var booking: Booking? = null

    override fun showBooking(bookingDetails: Booking) {
        booking = bookingDetails
    }

    override fun setListener(listener: UserAccount) {
        customer = listener
    }

    override fun getMessages(): Observable<String> = messages

    override fun refresh() {}

    override fun clear() {
        customer = null
        booking = null
    }
}

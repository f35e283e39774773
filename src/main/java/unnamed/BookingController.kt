/*
 * Contract for showing a booking, setting a listener, exposing a message stream, refreshing and
 * clearing.
 */
package unnamed

import com.ixlarix.android.sdk.bookings.Booking
import io.reactivex.Observable

interface BookingController {
    fun showBooking(bookingDetails: Booking)
    fun setListener(listener: UserAccount)
    fun getMessages(): Observable<String>
    fun refresh()
    fun clear()
}

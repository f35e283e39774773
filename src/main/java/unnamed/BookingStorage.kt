package unnamed

import com.ixlarix.android.sdk.bookings.Booking
import io.reactivex.Observable

/**
 * Bookings kept on the device (the signed-in user's, or a guest's).
 */
interface BookingStorage {
    fun getBooking(id: Long): Observable<Booking>
    suspend fun getBookings(): List<Booking>
    fun observeBookings(): Observable<List<Booking>>
    fun saveBookings(data: List<Booking>)
    fun deleteBooking(id: Long)
    fun deleteAll()
    fun saveBooking(booking: Booking)
}

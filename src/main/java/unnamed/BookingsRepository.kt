/*
 * Declares the booking data contract. Most operations wrap their result in RequestState inside an
 * Observable, so one stream can carry loading, success and error. A few lookups return bare
 * Booking streams, cancelBookingById returns a Completable, and three members are suspend
 * functions for coroutine callers.
 */
package unnamed

import com.ixlarix.android.sdk.bookings.Booking
import com.ixlarix.android.sdk.bookings.BookingRequest
import com.ixlarix.android.sdk.bookings.extend.ExtendPreview
import com.ixlarix.android.sdk.common.EmptyResponse
import io.reactivex.Completable
import io.reactivex.Observable

interface BookingsRepository {
    fun getBookingPreview(quoteId: String, currencyCode: String, addOns: List<String>, couponCode: String?): Observable<RequestState<PreviewModel>>
    fun bookParking(body: BookingRequest): Observable<RequestState<Booking>>
    fun loadExtendPreview(id: Long, authorizationNumber: String?): Observable<RequestState<ExtendPreview>>
    fun previewExtension(bookingId: Long, authorizationNumber: String?, endTime: String): Observable<RequestState<ExtendPreview>>
    fun applyCoupon(bookingId: Long, authorizationCode: String): Observable<RequestState<Booking>>
    fun openGate(id: Long, authorizationCode: String?): Observable<RequestState<EmptyResponse>>
    suspend fun updateBleBookingEnteredGateState(id: Long)
    suspend fun fetchBookingsSuspend(): List<Booking>
    fun observeBookingsWithState(): Observable<RequestState<List<Booking>>>
    fun cancelBookingById(id: Long): Completable
    fun observeBookingIds(): Observable<List<Long>>
    fun getAllBookingsLocal(): Observable<List<Booking>>
    fun loadAllBookingsLocal(): Observable<List<Booking>>
    suspend fun hasBleBookingEnteredGate(id: Long): Boolean
    fun cancelBooking(bookingId: Long, authorizationNumber: String?): Observable<RequestState<EmptyResponse>>
    /**
     * Takes a non-null authorization code. LoadBookingUseCase calls it only when the code is not
     * blank, and checks that before it checks login state.
     */
    fun loadDeepLinkBookingRemote(id: Long, authorizationCode: String): Observable<RequestState<Booking>>
    /**
     * loadBookingLocal and loadGuestBookingLocal emit bare Booking values. LoadBookingUseCase
     * wraps them in RequestState itself: it puts loading first and turns an error into an error
     * state.
     */
    fun loadBookingLocal(id: Long): Observable<Booking>
    fun loadGuestBookingLocal(id: Long): Observable<Booking>
    /**
     * Already emits RequestState. LoadBookingUseCase inspects each state and replaces a
     * network-connection error with the local copy.
     */
    fun loadBookingRemote(id: Long): Observable<RequestState<Booking>>
    fun clearBookings()
    fun setAutoExtend(id: Long, enable: Boolean): Observable<RequestState<Booking>>
    fun extendBooking(id: Long, quoteId: String, paymentMethod: String, price: String, lastName: String?): Observable<RequestState<Booking>>
    /**
     * There are two overloads: this one names the new vehicle by a stored vehicle id, and the next
     * by a plate number with an optional plate state.
     */
    fun changeVehicle(bookingId: Long, authorizationCode: String?, vehicleId: Long): Observable<RequestState<Booking>>
    fun changeVehicle(bookingId: Long, authorizationCode: String?, plateNumber: String, plateState: String?): Observable<RequestState<Booking>>
    fun createGuestBooking(id: Long, quoteId: String, noncePaymentMethod: String, price: String, lastName: String?): Observable<RequestState<Booking>>
}

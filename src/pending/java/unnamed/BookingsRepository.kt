package unnamed

import com.ixlarix.android.sdk.bookings.Booking
import com.ixlarix.android.sdk.bookings.BookingRequest
import com.ixlarix.android.sdk.bookings.extend.ExtendPreview
import com.ixlarix.android.sdk.common.EmptyResponse
import io.reactivex.Completable
import io.reactivex.Observable

/**
 * Remote calls return RequestState streams. The local loads return bare Booking streams, so
 * callers wrap those themselves.
 */
interface BookingsRepository {

    fun createBooking(bookingRequest: BookingRequest): Observable<RequestState<Booking>>

    fun updateBooking(
            bookingId: Long,
            startTime: String,
            endTime: String,
            allocationId: String
    ): Observable<RequestState<Booking>>

    fun createGuestBooking(
            pwLotId: Long,
            startTime: String,
            endTime: String,
            vehicleLicensePlate: String,
            vehicleIsoCode: String
    ): Observable<RequestState<Booking>>

    fun observeBookingIds(): Observable<List<Long>>

    fun observeBookingsLocal(): Observable<List<Booking>>

    fun observeBookingsWithState(): Observable<RequestState<List<Booking>>>

    fun loadAllBookingsLocal(): Observable<List<Booking>>

    /**
     * Emits the Booking itself, not a RequestState. LoadBookingUseCase adds the loading, success
     * and error states around it.
     */
    fun loadBookingLocal(bookingId: Long): Observable<Booking>

    fun loadGuestBookingLocal(bookingId: Long): Observable<Booking>

    /**
     * Failures arrive as RequestState.Failure items rather than stream errors. This lets
     * LoadBookingUseCase inspect the throwable and fall back to local data.
     */
    fun loadBookingRemote(bookingId: Long): Observable<RequestState<Booking>>

    fun loadExtendPreview(bookingId: Long, startTime: String): Observable<RequestState<ExtendPreview>>

    fun applyCoupon(bookingId: Long, couponCode: String): Observable<RequestState<Booking>>

    fun setAutoExtend(bookingId: Long, lotHasAutoExtend: Boolean): Observable<RequestState<Booking>>

    fun cancelBookingWithReason(bookingId: Long, reason: String): Observable<RequestState<EmptyResponse>>

    /**
     * Suspending variants sit beside the Rx ones. Pick whichever matches the caller's concurrency
     * model.
     */
    suspend fun cancelBookingSuspend(bookingId: Long)

    fun transferBooking(
            bookingId: Long,
            email: String,
            userId: Long
    ): Observable<RequestState<Booking>>

    fun extendBooking(
            bookingId: Long,
            startTime: String,
            endTime: String,
            couponCode: String,
            allocationId: String
    ): Observable<RequestState<Booking>>

    fun previewExtension(
            bookingId: Long,
            newEndTime: String,
            allocationId: String
    ): Observable<RequestState<ExtendPreview>>

    fun resendConfirmation(bookingId: Long, accountEmail: String): Observable<RequestState<EmptyResponse>>

    suspend fun isBookingActiveSuspend(bookingId: Long): Boolean

    fun searchAvailability(
            pwLotId: String,
            startTimeUtcString: String,
            values: List<String>,
            transactionKey: String
    ): Observable<RequestState<SearchResult>>

    /**
     * LoadBookingUseCase calls this whenever a non-blank authorization code is supplied, before
     * checking login state.
     */
    fun checkInBooking(bookingId: Long, authorizationCode: String): Observable<RequestState<Booking>>

    fun removeBooking(bookingId: Long): Completable

    suspend fun fetchBookingsSuspend(): List<Booking>

    fun clearCache()

}

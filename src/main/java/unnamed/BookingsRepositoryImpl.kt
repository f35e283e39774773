/*
 * Implements the bookings repository on top of a remote bookings service and several local stores.
 * Each service call is wrapped in an RxJava Observable built with rxObservable, so it runs when
 * subscribed. Most write paths follow the same shape: call the service, and on a successful
 * response update local storage, choosing the signed-in store or the guest store by asking the
 * authentication manager at that moment. In most calls a thrown exception is logged and turned
 * into an error RequestState rather than an Observable error. A process-wide session coupon is
 * read when building previews, and is cleared once a booking uses it or a preview shows it was not
 * applied. Vehicle changes patch the locally stored booking and fall back to a remote fetch when
 * that fails, while the bookings list merges two time-split server queries.
 */
package unnamed

import com.ixlarix.android.sdk.NetworkResponse
import com.ixlarix.android.sdk.internal.map
import com.ixlarix.android.sdk.bookings.Booking
import com.ixlarix.android.sdk.bookings.BookingRequest
import com.ixlarix.android.sdk.bookings.BookingsQueryParam
import com.ixlarix.android.sdk.bookings.BookingsService
import com.ixlarix.android.sdk.bookings.Preview
import com.ixlarix.android.sdk.bookings.extend.ExtendPreview
import com.ixlarix.android.sdk.bookings.internal.BookingEmbedded
import com.ixlarix.android.sdk.common.ApiError
import com.ixlarix.android.sdk.common.EmptyResponse
import com.ixlarix.android.sdk.parameters.Sort
import com.ixlarix.android.sdk.parameters.SortBy
import com.ixlarix.android.sdk.parameters.SortOrder
import com.ixlarix.android.sdk.vehicle.Vehicle

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers

import java.time.ZonedDateTime

import kotlinx.coroutines.rx2.rxObservable

/**
 * Holds two BookingStorage instances of the same type: bookingsDao for the signed-in user and
 * guestBookingsDao for guest bookings. Methods that check login pick one per call through
 * authenticationManager.isLoggedInNow(), while others always use a fixed store.
 */
class BookingsRepositoryImpl(
    private val authenticationManager: AuthenticationManager,
    private val bookingsDao: BookingStorage,
    private val guestBookingsDao: BookingStorage,
    private val bookingsService: BookingsService,
    private val sharedParkingPassesDao: SavedLocationsRepository,
    private val crashReporter: ErrorLogger,
    private val analyticsManager: AnalyticsTracker,
    private val enteredGateBleBookingDao: ItemStore,
    private val previewMapper: PriceBreakdownMapper
) : BookingsRepository {

    override fun getBookingPreview(
        quoteId: String,
        currencyCode: String,
        addOns: List<String>,
        couponCode: String?
    ): Observable<RequestState<PreviewModel>> {
        // A null or blank coupon from the caller falls back to the session coupon, so with
        // couponCode = null and a session code "A1" the request carries "A1".
        val newCouponCode = if (couponCode.isNullOrBlank()) getCouponCode() else couponCode
        // Auto-apply is requested only when neither the caller nor the session supplied a code; in
        // the example above it is false.
        val autoApplyCoupon = newCouponCode.isNullOrBlank()

        // The call runs inside rxObservable, so it starts on each subscription; an exception is
        // logged and sent as a NetworkError item instead of failing the stream.
        val previewResponse = rxObservable<NetworkResponse<Preview, ApiError>> {
            send(try {
                bookingsService.getPreview(quoteId, autoApplyCoupon, newCouponCode, addOns)
            } catch (e: Throwable) {
                crashReporter.logException(e, false)
                NetworkResponse.NetworkError(e)
            })
        }
                .flatMap { response ->
                    if (response is NetworkResponse.Success &&
                            isRetryWithoutCoupon(couponCode) &&
                            response.body.couponCode.isNullOrBlank()
                    ) {
                        // The session coupon was not applied, so drop it and request the preview again without it
                        SessionCoupon.code = null
                        // isRetryWithoutCoupon looks at the caller's original couponCode, not
                        // newCouponCode, so the retry happens only when the code came from the
                        // session. Example: caller null, session "A1", success with a blank
                        // coupon; the second preview's response replaces the first.
                        retryPreviewWithoutCoupon(quoteId, addOns)
                    } else {
                        // A caller-supplied coupon that the server ignored, or any non-success
                        // response, is passed through unchanged.
                        Observable.just(response)
                    }
                }
                .convertBody { value, _ -> previewMapper.map(value, currencyCode) }

        return previewResponse.toRequestStatesFromNetwork(crashReporter)
    }

    override fun bookParking(body: BookingRequest): Observable<RequestState<Booking>> {
        val request = rxObservable {
            send(try {
                // The anonymous and session ids from the analytics tracker are sent along with the
                // booking request.
                val networkResponse = bookingsService.bookParking(body, analyticsManager.getAnonymousId(), analyticsManager.getSessionId())
                if (networkResponse is NetworkResponse.Success) {
                    // The session coupon is cleared only if this booking actually carried it, so a
                    // different caller-supplied code leaves the session coupon for later previews.
                    if (body.couponCode == SessionCoupon.code) {
                        SessionCoupon.code = null
                    }

                    // Login state is read after the response arrives, so the booking lands in
                    // whichever store matches the user at that moment.
                    if (authenticationManager.isLoggedInNow()) {
                        bookingsDao.saveBooking(networkResponse.body)
                    } else {
                        guestBookingsDao.saveBooking(networkResponse.body)
                    }
                }

                networkResponse.toRequestState()
            } catch (e: Throwable) {
                // Exceptions, including ones thrown while saving, are logged and emitted as an
                // error state, so subscribers receive one item and completion rather than onError.
                crashReporter.logException(e, false)
                RequestState.error(e)
            })
        }
        return request
    }

    override fun loadExtendPreview(id: Long, authorizationNumber: String?): Observable<RequestState<ExtendPreview>> {
        // With no end time, the private overload sends true as the service call's second argument.
        return loadExtendPreview(id, authorizationNumber, null)
    }

    override fun previewExtension(
        bookingId: Long,
        authorizationNumber: String?,
        endTime: String
    ): Observable<RequestState<ExtendPreview>> {
        return loadExtendPreview(bookingId, authorizationNumber, endTime)
    }

    override fun applyCoupon(
        bookingId: Long,
        authorizationCode: String
    ): Observable<RequestState<Booking>> {
        // The booking is fetched with the authorization code and, on success, written to guest
        // storage regardless of login state.
        return getBookingRx(bookingsService, bookingId, authorizationCode)
            .onSuccess { booking ->
                guestBookingsDao.saveBooking(booking)
            }
    }

    override fun openGate(
        id: Long,
        authorizationCode: String?
    ): Observable<RequestState<EmptyResponse>> {
        return rxObservable {
            send(try {
                // Opening the gate touches no local store; the response is only mapped to a
                // request state.
                val networkResponse = bookingsService.openGate(id, authorizationCode)
                networkResponse.toRequestState()
            } catch (e: Throwable) {
                crashReporter.logException(e, false)
                RequestState.error(e)
            })
        }
    }

    override suspend fun updateBleBookingEnteredGateState(id: Long) {
        // Acts as a toggle: an id already stored is removed, otherwise it is inserted, so two
        // calls in a row for id 5 insert and then remove it.
        val bleBooking = hasBleBookingEnteredGate(id)
        if (bleBooking) {
            enteredGateBleBookingDao.removeById(id)
        } else {
            val item = EnteredGateBleBookingEntity(id)
            enteredGateBleBookingDao.insert(item)
        }
    }

    override suspend fun fetchBookingsSuspend(): List<Booking> {
        // Reads only the guest store; signed-in bookings are not included.
        return guestBookingsDao.getBookings()
    }

    override fun observeBookingsWithState(): Observable<RequestState<List<Booking>>> {
        // A single timestamp splits both queries, one for bookings ending after it and one for
        // bookings ending before it.
        val now = ZonedDateTime.now()
        val isoFormattedDate = now.formatIsoWithMillis()

        // Active and upcoming bookings are requested sorted by start time ascending; the past
        // query uses the default Sort.
        val activeAndUpcomingBookings = getBookingsRx(
            bookingsService, param = BookingsQueryParam.Builder()
                .setEndingAfter(isoFormattedDate)
                .build(),
            sort = Sort(SortBy.START_TIME, SortOrder.ASC)
        ).subscribeOn(Schedulers.computation())

        val pastBookings = getBookingsRx(
            bookingsService, param = BookingsQueryParam.Builder()
                .setEndingBefore(isoFormattedDate)
                .build()
        ).subscribeOn(Schedulers.computation())

        // combineLatest waits until both requests have emitted. Each emits one list, an empty one
        // if its request failed, so the combined stream emits once, and a failure on one side
        // yields only the other side's bookings.
        val orderedRequest = Observable.combineLatest(
            activeAndUpcomingBookings,
            pastBookings,
            BiFunction<List<Booking>, List<Booking>, List<Booking>> { activeAndUpcoming, past ->
                mergeBookings(activeAndUpcoming, past)
            }
        ).map { bookings ->
            sortBookingsList(bookings)
        }
        // The merged, sorted list is saved to the signed-in store before being wrapped as a
        // request state, even when it is empty after failed requests.
        return orderedRequest
            .onEach { bookings ->
                bookingsDao.saveBookings(bookings)
            }
            .toRequestStateWithLogging(crashReporter)
    }

    override fun cancelBookingById(id: Long): Completable {
        // Only the locally saved shared parking pass entry with this id is removed; no cancel
        // request is sent to the service, unlike cancelBooking.
        val sharedParkingPassEntity = SharedParkingPassEntity(id)
        return sharedParkingPassesDao.remove(sharedParkingPassEntity)
    }

    override fun observeBookingIds(): Observable<List<Long>> {
        return sharedParkingPassesDao.observeSavedIds()
    }

    /** The signed-in user's bookings as last fetched from the server. */
    override fun loadAllBookingsLocal(): Observable<List<Booking>> = bookingsDao.observeBookings()

    override fun getAllBookingsLocal(): Observable<List<Booking>> {
        // Unlike loadAllBookingsLocal, this observes the guest store.
        return guestBookingsDao.observeBookings()
    }

    /**
     * Checks whether the booking has been stored as having entered the gate via BLE.
     *
     * @param id booking identifier
     */
    override suspend fun hasBleBookingEnteredGate(id: Long): Boolean {
        val bleBtooking = enteredGateBleBookingDao.findById(id)
        return bleBtooking != null
    }

    /**
     * Sends the cancel request and removes the booking from local storage on success
     *
     * @param bookingId booking id
     * @param authorizationNumber authorization code of the booking
     */
    override fun cancelBooking(bookingId: Long, authorizationNumber: String?): Observable<RequestState<EmptyResponse>> {
        val requestObservable = rxObservable {
            send(try {
                val networkResponse = bookingsService.cancelBooking(bookingId, authorizationNumber)
                if (networkResponse is NetworkResponse.Success) {
                    // Both stores are cleared of the id without checking login state, since the
                    // booking may have been saved to either.
                    bookingsDao.deleteBooking(bookingId)
                    guestBookingsDao.deleteBooking(bookingId)
                }
                networkResponse.toRequestState()
            } catch (e: Throwable) {
                crashReporter.logException(e, false)
                RequestState.error(e)
            })
        }
        return requestObservable
    }

    override fun loadDeepLinkBookingRemote(id: Long, authorizationCode: String): Observable<RequestState<Booking>> {
        // The fetched booking is returned but not saved locally.
        return getBookingRx(bookingsService, id, authorizationCode)
    }

    override fun loadBookingLocal(id: Long): Observable<Booking> {
        return bookingsDao.getBooking(id)
    }

    override fun loadGuestBookingLocal(id: Long): Observable<Booking> {
        return guestBookingsDao.getBooking(id)
    }

    override fun loadBookingRemote(id: Long): Observable<RequestState<Booking>> {
        // Fetched without an authorization code and saved to the signed-in store on success.
        return getBookingRx(bookingsService, id)
            .onSuccess { booking ->
                bookingsDao.saveBooking(booking)
            }
    }

    override fun clearBookings() {
        // Only the signed-in store is cleared; guest bookings and the BLE gate entries stay.
        bookingsDao.deleteAll()
    }

    override fun setAutoExtend(id: Long, enable: Boolean): Observable<RequestState<Booking>> {
        // The enable flag is not sent to the service; it only chooses where a remote refresh is
        // attached. With enable = false the remote fetch runs only if reading the local booking
        // fails.
        val errorResumeObservable: Observable<RequestState<Booking>> = when {
            !enable -> {
                loadBookingRemote(id)
            }
            else -> Observable.empty()
        }
        // With enable = true the remote fetch is appended, and by concatWith rules it starts only
        // after the local stream completes.
        val concatObservable: Observable<RequestState<Booking>> = when {
            enable -> {
                loadBookingRemote(id)
            }
            else -> Observable.empty()
        }

        // Example: enable = true emits the stored booking as success, then the remote states;
        // enable = false emits just the stored booking unless the local read errors.
        return loadBookingLocal(id)
            .map<RequestState<Booking>> { booking ->
                toRequestStateSuccess(booking)
            }
            .onErrorResumeNext(errorResumeObservable)
            .concatWith(concatObservable)
    }

    override fun extendBooking(
        id: Long,
        quoteId: String,
        paymentMethod: String,
        price: String,
        lastName: String?
    ): Observable<RequestState<Booking>> {
        // Takes the stored payment method path, so the nonce argument is null.
        return extendBooking(id, quoteId, paymentMethod, null, price, lastName)
    }

    override fun changeVehicle(
        bookingId: Long,
        authorizationCode: String?,
        vehicleId: Long
    ): Observable<RequestState<Booking>> {
        val requestObservable = rxObservable {
            // A thrown exception becomes a NetworkError value, so mapChangeVehicleResponse handles
            // it like any other failed response.
            val networkResponse = try {
                bookingsService.changeVehicle(bookingId, authorizationCode, vehicleId)
            } catch (e: Throwable) {
                crashReporter.logException(e, false)
                NetworkResponse.NetworkError(e)
            }
            send(networkResponse)
        }
        // Subscribers first see a loading state, then the outcome; errors raised later in the
        // chain are logged and emitted as an error state.
        return requestObservable
                .flatMap {
                    // A successful response carries only the new Vehicle, so the booking itself is
                    // rebuilt from local storage.
                    mapChangeVehicleResponse(it, bookingId, authorizationCode)
                }
                .startWith(RequestState.loading())
                .onErrorReturn {
                    crashReporter.logException(it)
                    RequestState.error(it)
                }
    }

    override fun changeVehicle(
        bookingId: Long,
        authorizationCode: String?,
        plateNumber: String,
        plateState: String?
    ): Observable<RequestState<Booking>> {
        val requestObservable = rxObservable {
            val networkResponse = try {
                // Same flow as the id-based overload, but the vehicle is given by plate number and
                // state, with a null vehicle id.
                bookingsService.changeVehicle(bookingId, authorizationCode, null, plateNumber, plateState)
            } catch (e: Throwable) {
                crashReporter.logException(e, false)
                NetworkResponse.NetworkError(e)
            }
            send(networkResponse)
        }
        return requestObservable
                .flatMap {
                    mapChangeVehicleResponse(it, bookingId, authorizationCode)
                }
                .startWith(RequestState.loading())
                .onErrorReturn {
                    crashReporter.logException(it)
                    RequestState.error(it)
                }
    }

    override fun createGuestBooking(
        id: Long,
        quoteId: String,
        noncePaymentMethod: String,
        price: String,
        lastName: String?
    ): Observable<RequestState<Booking>> {
        // Calls the same extend request as the public extendBooking, passing the nonce and a null
        // paymentMethod.
        return extendBooking(id, quoteId, null, noncePaymentMethod, price, lastName)
    }


    private fun loadExtendPreview(
        id: Long,
        authorizationNumber: String?,
        endTime: String? = null
    ): Observable<RequestState<ExtendPreview>> {
        return rxObservable {
            send(try {
                // The second argument is true exactly when endTime is null: loadExtendPreview
                // passes null and so true, while previewExtension passes an end time and so false.
                val networkResponse = bookingsService.getExtendPreview(
                    id,
                    endTime == null,
                    authorizationNumber,
                    endTime
                )
                networkResponse.toRequestState()
            } catch (e: Throwable) {
                crashReporter.logException(e, false)
                RequestState.error(e)
            })
        }
    }

    private fun getCouponCode(): String? {
        // SessionCoupon is shared process state that bookParking and the preview retry clear, so
        // this value can change between calls.
        return SessionCoupon.code
    }

    /**
     * The public callers pass exactly one of paymentMethod or noncePaymentMethod; the other is
     * null. A successful response is saved to the storage matching the current login state.
     */
    private fun extendBooking(
        id: Long,
        quoteId: String,
        paymentMethod: String?,
        noncePaymentMethod: String?,
        price: String,
        lastName: String?
    ): Observable<RequestState<Booking>> {
        return rxObservable {
            val requestState = try {
                val networkResponse = bookingsService.extendBooking(id, quoteId, price, paymentMethod, noncePaymentMethod, lastName)
                if (networkResponse is NetworkResponse.Success) {
                    (if (authenticationManager.isLoggedInNow()) bookingsDao else guestBookingsDao).saveBooking(networkResponse.body)
                }
                networkResponse.toRequestState()
            } catch (e: Throwable) {
                crashReporter.logException(e, false)
                RequestState.error(e)
            }
            send(requestState)
        }
    }

    private fun getBookingRx(
        service: BookingsService,
        id: Long,
        authorizationCode: String? = null
    ): Observable<RequestState<Booking>> {
        return rxObservable {
            send(try {
                // authorizationCode defaults to null for loadBookingRemote; deep link and coupon
                // calls pass one.
                val networkResponse = service.getBooking(id, authorizationCode)
                networkResponse.toRequestState()
            } catch (e: Throwable) {
                crashReporter.logException(e, false)
                RequestState.error(e)
            })
        }
    }

    private fun mapChangeVehicleResponse(
        networkResponse: NetworkResponse<Vehicle, ApiError>,
        bookingId: Long,
        authorizationCode: String?
    ): Observable<RequestState<Booking>> {
        return when (networkResponse) {
            is NetworkResponse.Success -> {
                // Only a success touches local storage; server errors keep their body in the error
                // state, and network errors carry just the exception.
                updateChangedVehicleBooking(bookingId, authorizationCode, networkResponse.body)
            }
            is NetworkResponse.ServerError -> Observable.just(RequestState.error(networkResponse.error, networkResponse.body))
            is NetworkResponse.NetworkError -> Observable.just(RequestState.error(networkResponse.error))
        }
    }

    private fun updateChangedVehicleBooking(
        id: Long,
        authorizationCode: String?,
        vehicle: Vehicle
    ): Observable<RequestState<Booking>> {
        // If reading, copying or saving the local booking fails, the booking is fetched from the
        // server instead, with a missing authorization code sent as an empty string; that fetched
        // booking is not saved.
        val errorResumeObservable = loadDeepLinkBookingRemote(id, authorizationCode ?: "")
        // Reads from the store matching the current login state; the save below checks login state
        // again for each emission.
        val observable = if (authenticationManager.isLoggedInNow()) {
            loadBookingLocal(id)
        } else {
            loadGuestBookingLocal(id)
        }
        return observable
            .map { booking ->
                copyWithVehicle(vehicle, booking)
            }
            .onEach { booking ->
                if (authenticationManager.isLoggedInNow()) {
                    bookingsDao.saveBooking(booking)
                } else {
                    guestBookingsDao.saveBooking(booking)
                }
            }
            .map {
                toRequestStateSuccess(it)
            }
            .onErrorResumeNext(errorResumeObservable)
    }

    private fun copyWithVehicle(vehicle: Vehicle, booking: Booking): Booking {
        // Arguments are positional, so their order must match BookingEmbedded's constructor; only
        // the vehicle is replaced and every other embedded part is carried over.
        val updatedEmbeddedFromBooking = BookingEmbedded(
            booking.location,
            booking.parkingPass,
            booking.receipt,
            vehicle,
            booking.customer,
            booking.bookingShare,
            booking.review,
            booking.session
        )
        return booking.copy(embedded = updatedEmbeddedFromBooking)
    }

    private fun sortBookingsList(bookings: List<Booking>): List<Booking> {
        return BookingPredicates.sortBookings(bookings)
    }

    private fun toRequestStateSuccess(booking: Booking): RequestState<Booking> {
        return RequestState.success(booking)
    }

    private fun getBookingsRx(
        service: BookingsService,
        param: BookingsQueryParam = BookingsQueryParam.Builder().build(),
        sort: Sort = Sort()
    ): Observable<List<Booking>> {

        return rxObservable {
            val networkResponse = try {
                service.getBookings(param, sort)
            } catch (e: Throwable) {
                crashReporter.logException(e, false)
                NetworkResponse.NetworkError(e)
            }
            // Any failure, thrown or returned, becomes an empty list, so callers cannot tell a
            // failed query from one with no bookings, and this stream does not error for that
            // reason.
            send(if (networkResponse is NetworkResponse.Success) networkResponse.body else emptyList())
        }
    }

    private fun mergeBookings(activeAndUpcoming: List<Booking>, past: List<Booking>): List<Booking> {
        // Active and upcoming bookings come first, then past ones; no de-duplication is done, so a
        // booking returned by both queries appears twice.
        val mergedBookings = ArrayList<Booking>()
        mergedBookings.addAll(activeAndUpcoming)
        mergedBookings.addAll(past)
        return mergedBookings
    }

    private fun retryPreviewWithoutCoupon(quoteId: String, addOns: List<String>): Observable<NetworkResponse<Preview, ApiError>> {
        return rxObservable<NetworkResponse<Preview, ApiError>> {
            // Auto-apply is turned on and no coupon is sent, matching the state after the session
            // coupon was cleared.
            send(bookingsService.getPreview(quoteId, true, null, addOns))
        }
    }

    private fun isRetryWithoutCoupon(couponCode: String?): Boolean {
        // True only when the caller gave no coupon but the session holds one: (null, "A1") gives
        // true, while ("B2", "A1") and (null, null) give false.
        return couponCode.isNullOrBlank() && !getCouponCode().isNullOrBlank()
    }
}

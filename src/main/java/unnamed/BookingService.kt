package unnamed

import com.ixlarix.android.sdk.common.EmptyResponse
import io.reactivex.Observable

interface BookingService {

    /**
     * Each call wraps its payload in RequestState, so callers must handle Loading and Error as well
     * as Success.
     */
    fun getLinkedAccounts(): Observable<RequestState<EmptyResponse>>

    fun getUserBookings(isFutureSearch: Boolean): Observable<RequestState<List<AuthorizedServiceModel>>>

    fun getProfile(): Observable<RequestState<AuthorizedServiceModel>>
}

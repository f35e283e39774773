package unnamed

import com.ixlarix.android.sdk.common.EmptyResponse
import io.reactivex.Observable

interface BookingService {

    /**
     * Each call wraps its payload in Resource2, so callers must handle Loading and Error as well
     * as Success.
     */
    fun getLinkedAccounts(): Observable<Resource2<EmptyResponse>>

    fun getUserBookings(isFutureSearch: Boolean): Observable<Resource2<List<AuthorizedServiceModel>>>

    fun getProfile(): Observable<Resource2<AuthorizedServiceModel>>
}

package unnamed

import com.ixlarix.android.sdk.common.EmptyResponse
import io.reactivex.Observable

/**
 * The account's authorized services, and linking the expense provider to the account.
 */
interface AuthorizedServicesRepository {
    fun getAuthorizedServices(refresh: Boolean): Observable<RequestState<List<AuthorizedServiceModel>>>

    fun linkExpensify(): Observable<RequestState<AuthorizedServiceModel>>

    fun unlinkExpensify(): Observable<RequestState<EmptyResponse>>
}

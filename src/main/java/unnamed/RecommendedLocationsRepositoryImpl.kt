/*
 * Keeps recommended locations in a local DAO and refreshes them from the account service.
 * getBeacons streams the stored entities mapped to domain objects. A successful remote load
 * replaces all stored rows, so its result also reaches those observers. The remote load maps
 * server models to entities, stores them on success, and then maps the entities to domain models
 * wrapped in a RequestState.
 */
package unnamed

import com.ixlarix.android.sdk.NetworkResponse
import com.ixlarix.android.sdk.internal.map
import com.ixlarix.android.sdk.account.AccountService
import com.eldezo.driverApp.data.local.database.user.RecommendedLocationDao
import io.reactivex.Observable
import kotlinx.coroutines.rx2.rxObservable

internal class RecommendedLocationsRepositoryImpl(private val recommendedLocationsDao: RecommendedLocationDao, private val accountService: AccountService, private val recommendedLocationNetworkMapper: RecommendedLocationNetworkMapper, private val recommendedLocationEntityMapper: RecommendedLocationEntityMapper, private val crashReporter: ErrorLogger) : BeaconStore {

    override fun clear() {
        recommendedLocationsDao.deleteAll()
    }

    override fun getBeacons(): Observable<List<RecommendedLocation2>> = recommendedLocationsDao.observeAll().map { recommendedLocationEntityMapper.mapList(it) }


    /**
     * Emits exactly one RequestState per subscription; failures arrive as an error resource instead
     * of an Observable error.
     */
    override fun loadRecommendedLocationsRemote(): Observable<RequestState<List<RecommendedLocation2>>> = rxObservable<RequestState<List<RecommendedLocation2>>> {
        val result = try {
            // Server models become entities first, so one list feeds both replaceAll and the
            // domain mapping below.
            val networkResponse = accountService.getRecommendedLocations().map { serverRecommendedLocations ->
                recommendedLocationNetworkMapper.mapList(serverRecommendedLocations) }
            when (networkResponse) {
                is NetworkResponse.Success -> recommendedLocationsDao.replaceAll(networkResponse.body)
                else -> Unit
            }

            // Each variant is rebuilt so that only the Success body changes type; error variants
            // keep their error and body as they are.
            val mapped = when (networkResponse) {
                is NetworkResponse.ServerError -> NetworkResponse.ServerError(networkResponse.error, networkResponse.body)
                is NetworkResponse.NetworkError -> NetworkResponse.NetworkError(networkResponse.error)
                is NetworkResponse.Success -> NetworkResponse.Success(recommendedLocationEntityMapper.mapList(networkResponse.body), networkResponse.headers)
            }

            mapped.toRequestState()
        } catch (t: Throwable) {
            // Any throw, including one from the DAO, is logged with the flag false and becomes an
            // error state.
            crashReporter?.run { logException(t, false) }
            RequestState.error(t)
        }
        // Because the send comes after the try, the single emission happens on success and failure
        // alike.
        send(result)
    }
}

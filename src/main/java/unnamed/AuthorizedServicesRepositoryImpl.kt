/*
 * Exposes the account's authorized services and the Expensify link and unlink actions as Rx
 * streams of RequestState, keeping the local DAO in step with the account service. Each remote
 * operation runs in an rxObservable coroutine and sends one state. A successful response updates
 * the DAO before its data is mapped to models, and a thrown error is logged and sent as an error
 * state. API objects become entities through authorizedServiceMapper, and entities become models
 * through authorizedServiceEntityMapper.
 */
package unnamed

import com.ixlarix.android.sdk.NetworkResponse
import com.ixlarix.android.sdk.account.AccountService
import com.ixlarix.android.sdk.common.EmptyResponse
import com.ixlarix.android.sdk.internal.map
import com.eldezo.driverApp.data.local.database.user.AuthorizedServiceDao
import io.reactivex.Observable
import kotlinx.coroutines.rx2.rxObservable

class AuthorizedServicesRepositoryImpl(
        private val accountService: AccountService,
        private val authorizedServicesDao: AuthorizedServiceDao,
        private val authorizedServiceMapper: AuthorizedServiceMapper,
        private val authorizedServiceEntityMapper: AuthorizedServiceEntityMapper,
        private val crashReporter: ErrorLogger
) : AuthorizedServicesRepository {

    override fun unlinkExpensify(): Observable<RequestState<EmptyResponse>> =
            rxObservable<RequestState<EmptyResponse>> {
                // An exception from the suspend call or from the DAO is caught here and sent as an
                // error state, so subscribers still receive an item instead of a stream error.
                val requestState = try {
                    val networkResponse = accountService.unlinkExpensify()
                    if (networkResponse is NetworkResponse.Success) {
                        // The stored "expensify" row is removed only on a Success response; any
                        // other response is converted as it is, and the row stays.
                        authorizedServicesDao.deleteByName("expensify")
                    }
                    networkResponse.toRequestState()
                } catch (t: Throwable) {
                    crashReporter.logException(t, false)
                    RequestState.error<EmptyResponse>(t)
                }

                // The coroutine ends after this single send, so the observable completes after one
                // item.
                send(requestState)
            }

    override fun getAuthorizedServices(refresh: Boolean): Observable<RequestState<List<AuthorizedServiceModel>>> {
        // Every list the DAO stream emits is mapped from entities to models and wrapped as a
        // success state.
        val fromDb = authorizedServicesDao.getAll()
                .toObservable()
                .map { entities -> authorizedServiceEntityMapper.mapList(entities) }
                .map { models -> RequestState.success(models) }

        // The refresh flag and the remote load are passed to withRefresh, which builds the stream
        // that is returned.
        return fromDb.withRefresh(refresh, loadAuthorizedServicesRemote())
    }

    override fun linkExpensify(): Observable<RequestState<AuthorizedServiceModel>> =
            rxObservable<RequestState<AuthorizedServiceModel>> {
                val requestState = try {
                    // The entity is inserted before it is mapped to a model, so the emitted model
                    // matches the stored row.
                    accountService.linkExpensify()
                            .map { service -> authorizedServiceMapper.map(service) }
                            .doOnSuccess { entity -> authorizedServicesDao.insert(entity) }
                            .map { entity -> authorizedServiceEntityMapper.map(entity) }
                            .toRequestState()
                } catch (t: Throwable) {
                    crashReporter.logException(t, false)
                    RequestState.error<AuthorizedServiceModel>(t)
                }

                send(requestState)
            }

    private fun loadAuthorizedServicesRemote(): Observable<RequestState<List<AuthorizedServiceModel>>> =
            rxObservable<RequestState<List<AuthorizedServiceModel>>> {

                val requestState = try {
                    accountService.getAuthorizedServices()
                            .map { services -> authorizedServiceMapper.mapList(services) }
                            .doOnSuccess { entities -> authorizedServicesDao.replaceAll(entities) }
                            .map { entities -> authorizedServiceEntityMapper.mapList(entities) }
                            .toRequestState()
                } catch (t: Throwable) {
                    crashReporter.logException(t, false)
                    RequestState.error<List<AuthorizedServiceModel>>(t)
                }

                send(requestState)
            }
}

/** Runs action on a successful answer's body and passes the answer on unchanged. */
private inline fun <T, E> NetworkResponse<T, E>.doOnSuccess(action: (T) -> Unit): NetworkResponse<T, E> {
    // The action runs only for Success, and any other response passes through untouched.
    if (this is NetworkResponse.Success) action(body)
    return this
}

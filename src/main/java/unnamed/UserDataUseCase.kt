/*
 * Obtains a user account, then refreshes vehicles, payment methods and recommended locations,
 * reporting progress as RequestState<Boolean>. execute uses a supplied account, emitting loading
 * then success, or otherwise fetches the profile. Each account state passes through flatMapState.
 * On success, loadUserData registers the user with the Braze and booking managers before running
 * the three remote loads.
 */
package unnamed

import io.reactivex.Completable
import io.reactivex.Observable
import kotlinx.coroutines.rx2.rxSingle

class UserDataUseCase(
    private val userRepository: UserRepository,
    private val vehiclesRepository: VehicleApi,
    private val paymentMethodsRepository: PaymentMethodsRepository,
    private val recommendedLocationsRepository: BeaconStore,
    private val brazeManager: BrazeManager,
    private val appsFlyerManager: BookingController
) : Transformer2<UserDataUseCase.Params, RequestState<Boolean>>() {

    data class Params(
        val account: UserAccount? = null
    )

    /**
     * A supplied account skips userRepository.fetchUserProfile entirely.
     */
    override fun execute(params: Params): Observable<RequestState<Boolean>> =
        (params.account
            ?.let { Observable.just(RequestState.loading<UserAccount>()).concatWith(Observable.just(RequestState.success(it))) }
            ?: userRepository.fetchUserProfile(false))
            .flatMap { flatMapState(it) }

    private fun flatMapState(it: RequestState<UserAccount>): Observable<RequestState<Boolean>> =
        when (it) {
            is RequestState.Success -> loadUserData(it.data)
            is RequestState.Error -> Observable.just(RequestState.fromThrowable(it.throwable))
            is RequestState.Loading -> Observable.just(RequestState.loading())
        }

    private fun loadUserData(u: UserAccount): Observable<RequestState<Boolean>> {
        brazeManager.identifyUser(u)
        appsFlyerManager.setListener(u)

        // mergeArray runs the three loads concurrently and emits success(true) once all complete.
        // Any failure reaches the subscriber as onError, not as an error state.
        return Completable.mergeArray(
            rxSingle { vehiclesRepository.loadVehiclesRemote() }.ignoreElement(),
            paymentMethodsRepository.loadPaymentMethodsRemote().ignoreElements(),
            recommendedLocationsRepository.loadRecommendedLocationsRemote().ignoreElements()
        ).toObservableState()
    }

    private fun Completable.toObservableState(): Observable<RequestState<Boolean>> =
        toSingleDefault(true).toObservable().map { toSuccessState(it) }

    private fun toSuccessState(it: Boolean) =
        RequestState.success(it)
}

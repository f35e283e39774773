/*
 * Turns a login token request state into a user-account request state. A token success loads the
 * remote account, registers the UTM campaign, then loads user data, and only then emits the
 * account as a success. Loading states from these later steps are filtered out. A failed account
 * load triggers logout and emits the error.
 */
package unnamed

import com.ixlarix.android.sdk.auth.token.Token
import com.ixlarix.android.sdk.common.EmptyResponse
import io.reactivex.Observable
import kotlinx.coroutines.rx2.rxSingle

class GetUserAfterLoginUseCase(
    private val userRepository: UserRepository,
    private val logoutUseCase: LogoutUseCase,
    private val campaignRepository: CampaignRepository,
    private val userDataUseCase: UserDataUseCase
) : Transformer2<GetUserAfterLoginUseCase.Params, RequestState<UserAccount>>() {

    data class Params(val requestState: RequestState<Token>)

    override fun execute(params: Params): Observable<RequestState<UserAccount>> {
        /**
         * Only a token Success starts the chained requests; Loading and Error are re-emitted as
         * UserAccount states without any remote call.
         */
        return when (params.requestState) {
            is RequestState.Success -> loadAccount()
            is RequestState.Loading -> Observable.just(RequestState.loading())
            is RequestState.Error -> Observable.just(RequestState.error(params.requestState.throwable, params.requestState.apiError))
        }
    }

    /**
     * Loading emissions are dropped here, so onAccountRequest only sees Success or Error, and that
     * is why the cast in its else branch holds.
     */
    private fun loadAccount(): Observable<RequestState<UserAccount>> = userRepository.loadUserAccountRemote()
        .filter { isNotLoadingAccount(it) }
        .flatMap { onAccountRequest(it) }

    private fun isNotLoadingAccount(state: RequestState<UserAccount>) = state !is RequestState.Loading

    private fun onAccountRequest(requestState: RequestState<UserAccount>): Observable<RequestState<UserAccount>> {
        return when (requestState) {
            is RequestState.Success -> registerUtmCampaign().flatMap { onUtmRegistered(requestState, it) }
            else -> {
                // The account could not be loaded: log out and pass the error on
                logoutUseCase.logout().subscribe()
                // Only the throwable is carried over, unlike the token error branch in execute,
                // which also passes apiError.
                Observable.just(RequestState.error((requestState as RequestState.Error).throwable))
            }
        }
    }

    /**
     * The campaign result state is ignored; only the account from the earlier Success is passed
     * on.
     */
    private fun onUtmRegistered(
        requestState: RequestState<UserAccount>,
        state: RequestState<Boolean>
    ) = loadUserData((requestState as RequestState.Success).data)

    private fun loadUserData(account: UserAccount): Observable<RequestState<UserAccount>> {
        return userDataUseCase.invoke(UserDataUseCase.Params(account))
            .filter { isNotLoadingUserData(it) }
            .map { toSuccessAccount(account, it) }
    }

    private fun isNotLoadingUserData(state: RequestState<Boolean>) = state !is RequestState.Loading

    /**
     * Any non-loading user-data state, an Error included, becomes a success carrying the account.
     */
    private fun toSuccessAccount(
        account: UserAccount,
        state: RequestState<Boolean>
    ): RequestState<UserAccount> = RequestState.success(account)

    /**
     * rxSingle runs the suspending register call as a Single, and every non-loading state it
     * returns, error states included, is mapped to success(true), so the login flow continues to
     * loadUserData.
     */
    private fun registerUtmCampaign(): Observable<RequestState<Boolean>> =
        rxSingle { campaignRepository.register() }
            .toObservable()
            .filter { isNotLoadingUtm(it) }
            .map { toSuccessUtm(it) }

    private fun isNotLoadingUtm(state: RequestState<EmptyResponse>) = state !is RequestState.Loading

    private fun toSuccessUtm(state: RequestState<EmptyResponse>): RequestState<Boolean> =
        RequestState.success(true)
}

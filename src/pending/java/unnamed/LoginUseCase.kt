package unnamed

import io.reactivex.Observable
import io.reactivex.ObservableSource

class LoginUseCase(
    private val userRepository: AccountService2,
    private val getUserAfterLoginUseCase: GetUserAfterLoginUseCase
) : UseCase2<LoginUseCase.Params, RequestState<UserAccount>>() {

    /**
     * Every authenticate result, whatever its state, goes to GetUserAfterLoginUseCase; flatMap
     * merges those streams, so their outputs can interleave.
     */
    override fun execute(params: Params): Observable<RequestState<UserAccount>> {
        return userRepository.authenticate(params.email, params.password)
            .flatMap(::fetchUserAfterLogin)
    }

    private fun fetchUserAfterLogin(resource: RequestState<UserAccount>): ObservableSource<RequestState<UserAccount>> {
        return getUserAfterLoginUseCase.invoke(GetUserAfterLoginUseCase.Params(resource))
    }

    data class Params(
        public val email: String,
        public val password: String
    )
}

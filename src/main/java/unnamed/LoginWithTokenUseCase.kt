/*
 * Logs out first, then signs in with a token: the token goes to the user repository's
 * authenticateWithCode, and that result is passed to GetUserAfterLoginUseCase, whose RequestState
 * stream is returned.
 */
package unnamed

import io.reactivex.Observable

class LoginWithTokenUseCase(private val userRepository: UserRepository,
                            private val getUserAfterLoginUseCase: GetUserAfterLoginUseCase,
                            private val logoutUseCase: LogoutUseCase) :
        Transformer2<LoginWithTokenUseCase.Params, RequestState<UserAccount>>() {
    private fun loginWithToken(token: String): Observable<RequestState<UserAccount>> {
        return userRepository.authenticateWithCode(token)
                .flatMap { getUserAfterLoginUseCase.execute(GetUserAfterLoginUseCase.Params(it)) }
    }

    override fun invoke(params: Params): Observable<RequestState<UserAccount>> {
        // toSingleDefault(true) turns logout completion into a single item so that flatMap can
        // start the login. If logout fails, the error ends the stream before authentication is
        // attempted.
        return logoutUseCase.logout().toSingleDefault(true)
                .toObservable().flatMap { loginWithToken(params.token) }
    }

    data class Params(val token: String)
}

/*
 * Logs in with email and password, then turns each emitted token state into user-account states
 * through GetUserAfterLoginUseCase, with flatMap merging them into one stream.
 */
package unnamed

import io.reactivex.Observable
import com.ixlarix.android.sdk.auth.token.Token
import io.reactivex.ObservableSource

class LoginUseCase(
    private val userRepository: UserRepository,
    private val getUserAfterLoginUseCase: GetUserAfterLoginUseCase
) : Transformer2<LoginUseCase.Params, RequestState<UserAccount>>() {

    override fun execute(params: Params): Observable<RequestState<UserAccount>> {
        return userRepository.login(params.email, params.password)
            .flatMap(::fetchUserAfterLogin)
    }

    private fun fetchUserAfterLogin(resource: RequestState<Token>): ObservableSource<RequestState<UserAccount>> {
        // The token state is passed on unchanged, whatever its state.
        return getUserAfterLoginUseCase.invoke(GetUserAfterLoginUseCase.Params(resource))
    }

    data class Params(
        public val email: String,
        public val password: String
    )
}

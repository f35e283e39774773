/*
 * Runs as a Transformer2 from Params to RequestState<UserAccount>: a Google login through the
 * repository, then user loading through GetUserAfterLoginUseCase.
 */
package unnamed

import com.ixlarix.android.sdk.auth.token.Token
import io.reactivex.Observable

class GoogleLoginUseCase(private val userRepository: UserRepository,
                         private val getUserAfterLoginUseCase: GetUserAfterLoginUseCase): Transformer2<GoogleLoginUseCase.Params, RequestState<UserAccount>>() {


    /**
     * Each emitted login RequestState, whatever its state, is handed to getUserAfterLoginUseCase, and
     * that stream's values are emitted instead.
     */
    override fun execute(params: Params): Observable<RequestState<UserAccount>> {
        // flatMap subscribes to each inner stream as its login state arrives and merges their
        // output without waiting for earlier ones to finish.
        return userRepository.loginWithGoogle(
                    params.googleIdToken,
                    params.email,
                    params.firstName,
                    params.lastName
                )
                .flatMap { mapLoginResult(it) }
    }

    private fun mapLoginResult(result: RequestState<Token>): Observable<RequestState<UserAccount>> {
        return getUserAfterLoginUseCase.invoke(GetUserAfterLoginUseCase.Params(result))
    }

    /**
     * All four values are non-null Strings and go to loginWithGoogle in the order token, email,
     * first name, last name.
     */
    data class Params(val googleIdToken: String, val email: String, val firstName: String, val lastName: String)
}

package unnamed

import io.reactivex.Observable

class GoogleLoginUseCase(private val userRepository: AccountService2,
                         private val getUserAfterLoginUseCase: GetUserAfterLoginUseCase): Transformer2<GoogleLoginUseCase.Params, Resource2<UserAccount>>() {


    /**
     * Each emitted login Resource2, whatever its state, is handed to getUserAfterLoginUseCase, and
     * that stream's values are emitted instead.
     */
    override fun execute(params: Params): Observable<Resource2<UserAccount>> {
        return userRepository.loginWithGoogle(
                    params.googleIdToken,
                    params.email,
                    params.firstName,
                    params.lastName
                )
                .flatMap { mapLoginResult(it) }
    }

    private fun mapLoginResult(result: Resource2<UserAccount>): Observable<Resource2<UserAccount>> {
        return getUserAfterLoginUseCase.invoke(GetUserAfterLoginUseCase.Params(result))
    }

    /**
     * All four fields are non-null and passed straight to loginWithGoogle.
     */
    data class Params(val googleIdToken: String, val email: String, val firstName: String, val lastName: String)
}

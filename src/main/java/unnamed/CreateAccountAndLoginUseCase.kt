/*
 * Registers a user through the repository and then logs in with the same email and password. Each
 * state from the repository is flat-mapped. Success is replaced by the login stream, while Loading
 * and Error are re-emitted as new states of the login result type.
 */
package unnamed

import io.reactivex.Observable

/**
 * Creates a new account and then logs in with the same email and password.
 */
class CreateAccountAndLoginUseCase(
        private val userRepository: UserRepository,
        private val loginUseCase: LoginUseCase
) : Transformer2<CreateAccountAndLoginUseCase.Params, RequestState<UserAccount>>() {

    /**
     * An Error keeps both its throwable and its apiError, so the caller sees the cause of a failed
     * sign-up.
     */
    override fun invoke(params: Params): Observable<RequestState<UserAccount>> =
            userRepository.createAccountAndLogin(
                    params.email,
                    params.firstName,
                    params.lastName,
                    params.phoneNumber,
                    params.password,
                    params.isMarketingOptIn
            ).flatMap { state ->
                when (state) {
                    is RequestState.Success -> {
                        // Login gets only the email and password from params, and its stream
                        // passes through withoutLoading before it is merged.
                        loginUseCase.invoke(LoginUseCase.Params(params.email, params.password))
                                .withoutLoading()
                    }
                    is RequestState.Loading -> Observable.just(RequestState.loading())
                    is RequestState.Error -> Observable.just(RequestState.error(state.throwable, state.apiError))
                }
            }

    /**
     * phoneNumber is the only nullable field.
     */
    data class Params(
            val email: String,
            val firstName: String,
            val lastName: String,
            val phoneNumber: String?,
            val password: String,
            val isMarketingOptIn: Boolean
    )
}

/*
 * Turns a reset request for an email into one ForgotPasswordState: an invalid email returns
 * InvalidEmail without calling the repository, otherwise the first non-loading request state
 * decides the result.
 */
package unnamed

import io.reactivex.Single

class ForgotPasswordUseCase(private val userRepository: UserRepository):
    Transform<ForgotPasswordUseCase.Params, ForgotPasswordState>() {

    data class Params(val email: String)

    override fun execute(params: Params): Single<ForgotPasswordState> {

        return if (isValidEmail(params.email)) {
            userRepository.forgotPassword(params.email).withoutLoading().firstOrError()
                .map(this::mapToState)
        } else Single.just(ForgotPasswordState.InvalidEmail)
    }

    /**
     * Every state other than Success, including errors, becomes NetworkError.
     */
    private fun mapToState(requestState: RequestState<*>) = when(requestState) {
        is RequestState.Success -> ForgotPasswordState.Success
        else -> ForgotPasswordState.NetworkError
    }


}

/*
 * Checks the two password fields on save. When they pass, it resets the password on the server,
 * loads the account from that result, and reports either the account or a generic error to the
 * view. initialize must run before a save, because the token and email it stores go into the reset
 * request; until then both are empty strings. Network work runs on the io scheduler, results
 * arrive on the main thread, and each subscription is added to disposables.
 */
package unnamed

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers

/**
 * Sets a new password with the reset link's token; the server answers with a session, which signs
 * the user in.
 */
class CreateNewPasswordPresenter(
    private val userRepository: UserRepository,
    private val getUserAfterLoginUseCase: GetUserAfterLoginUseCase
) : RxBasePresenter<CreateNewPasswordView>() {

    /**
     * Both values stay empty until initialize sets them.
     */
    private var resetPasswordToken = ""
    private var email = ""

    fun initialize(resetPasswordToken: String, email: String) {
        this.resetPasswordToken = resetPasswordToken
        this.email = email
    }

    fun trackPageView() {
        view?.trackPageView()
    }

    fun onNewPasswordClicked() {
        view?.trackClick("NewPassword")
    }

    fun onConfirmPasswordClicked() {
        view?.trackClick("ConfirmPassword")
    }

    fun onSaveClicked(newPassword: String, confirmPassword: String) {
        view?.trackClick("Save")
        view?.clearErrors()
        // Only the first failing check shows its error: empty, then format, then mismatch. For
        // example, "" and "abc" shows only the empty-password error.
        when {
            newPassword.isEmpty() -> view?.showEmptyPasswordError()
            !isValidPassword(newPassword) -> view?.showInvalidPasswordError()
            newPassword != confirmPassword -> view?.showConfirmPasswordMismatchError()
            else -> {
                view?.closeKeyboard()
                view?.showSaveLoading()
                // The reset result is wrapped in Params for the account use case, so the account
                // is loaded only after the reset succeeds.
                userRepository.resetPassword(resetPasswordToken, email, newPassword)
                    .flatMap { getUserAfterLoginUseCase.invoke(GetUserAfterLoginUseCase.Params(it)) }
                    .withoutLoading()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { onState(it) }
                    .addTo(disposables)
            }
        }
    }

    /**
     * The loader is hidden for every state; anything other than Success, including errors, shows
     * the default message.
     */
    private fun onState(state: RequestState<UserAccount>) {
        view?.hideSaveLoading()
        when (state) {
            is RequestState.Success -> view?.onLoginSuccessful(state.data)
            else -> view?.showDefaultErrorMessage()
        }
    }
}

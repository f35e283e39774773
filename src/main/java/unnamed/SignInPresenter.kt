package unnamed

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers

/**
 * Signs in with e-mail and password: the form's checks first, then the server through LoginUseCase.
 */
class SignInPresenter(
    private val loginUseCase: LoginUseCase,
    private val authenticationManager: AuthenticationManager
) : RxBasePresenter<SignInView>() {

    /** A driver with guest bookings is told that they park as a guest. */
    fun start() {
        if (authenticationManager.isGuestMode()) view?.showGuestModeDialog()
    }

    fun sendPageAnalytics() {
        view?.trackPageView()
    }

    fun onEmailClicked() {
        view?.trackClick("Email")
    }

    fun onPasswordClicked() {
        view?.trackClick("Password")
    }

    fun onNavigationClicked() {
        view?.trackClick("Close")
    }

    fun onForgotPasswordClicked() {
        view?.trackClick("ForgotPassword")
        view?.navigateToForgotPassword()
    }

    fun onSignInClicked(email: String, password: String) {
        view?.trackClick("SignIn")
        view?.clearErrors()
        when {
            !isValidEmail(email) -> view?.showInvalidEmailError()
            password.isEmpty() -> view?.showPasswordCantBeEmptyError()
            else -> loginUseCase.invoke(LoginUseCase.Params(email, password))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { onLoginState(it) }
                .addTo(disposables)
        }
    }

    private fun onLoginState(state: RequestState<UserAccount>) {
        when (state) {
            is RequestState.Loading -> view?.showSignInLoading()
            is RequestState.Success -> {
                view?.hideSignInLoading()
                view?.onLoginSuccessful(state.data)
            }
            is RequestState.Error -> {
                view?.hideSignInLoading()
                // The server's own message (such as a wrong password) where it sent one.
                val message = state.apiError?.message
                if (message != null) view?.showErrorMessage(message) else view?.showLoginFailedError()
            }
        }
    }
}

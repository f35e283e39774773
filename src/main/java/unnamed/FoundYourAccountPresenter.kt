/*
 * Sends the password-reset e-mail to the address set through setEmail and reports the result. The
 * loader is shown before the request and hidden on any state, and success passes the same address
 * to the next screen.
 */
package unnamed

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers

/**
 * The account found at sign-up: confirming sends the password-reset e-mail to it.
 */
class FoundYourAccountPresenter(
    private val forgotPasswordUseCase: ForgotPasswordUseCase
) : RxBasePresenter<FoundYourAccountView>() {

    /**
     * Must be set before onConfirmEmailClicked, which sends whatever value this holds.
     */
    private var email = ""

    fun setEmail(email: String) {
        this.email = email
    }

    fun sendPageAnalytics() {
        view?.trackPageView()
    }

    fun onConfirmEmailClicked() {
        view?.trackClick("ConfirmEmail")
        view?.showConfirmLoader()
        forgotPasswordUseCase.invoke(ForgotPasswordUseCase.Params(email))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ onState(it) }, { onState(ForgotPasswordState.NetworkError) })
            .addTo(disposables)
    }

    private fun onState(state: ForgotPasswordState) {
        view?.hideConfirmLoader()
        when (state) {
            ForgotPasswordState.Success -> view?.navigateToPasswordResetSentFragment(email)
            // This screen has no e-mail field, so an invalid address gets the default error
            // message.
            ForgotPasswordState.InvalidEmail -> view?.showDefaultErrorMessage()
            ForgotPasswordState.NetworkError -> view?.showNetworkError()
        }
    }
}

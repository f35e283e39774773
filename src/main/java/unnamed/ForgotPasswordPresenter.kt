/*
 * Sends the password-reset request for the entered e-mail and maps its outcome to the screen.
 * Loading is shown before the request and hidden when any state arrives, and each state picks one
 * of three screen reactions.
 */
package unnamed

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers

/**
 * Asks the server to send the password-reset e-mail.
 */
class ForgotPasswordPresenter(
    private val forgotPasswordUseCase: ForgotPasswordUseCase
) : RxBasePresenter<ForgotPasswordScreenView>() {

    fun trackPageView() {
        view?.trackPageView()
    }

    fun onEmailClicked() {
        view?.trackClick("Email")
    }

    fun onSendClicked(email: String) {
        view?.trackClick("Send")
        view?.clearEmailError()
        view?.closeKeyboard()
        view?.showSendLoading()
        // The request runs on the io scheduler and delivers on the main thread. An error is
        // treated as a network error, and the subscription is added to disposables.
        forgotPasswordUseCase.invoke(ForgotPasswordUseCase.Params(email))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ onState(it) }, { onState(ForgotPasswordState.NetworkError) })
            .addTo(disposables)
    }

    private fun onState(state: ForgotPasswordState) {
        view?.hideSendLoading()
        when (state) {
            ForgotPasswordState.Success -> view?.navigateToEmailSent()
            ForgotPasswordState.InvalidEmail -> view?.showEmailError()
            ForgotPasswordState.NetworkError -> view?.showNetworkError()
        }
    }
}

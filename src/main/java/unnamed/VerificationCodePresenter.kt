/*
 * The presenter shows the stored phone number when the screen starts, submits the code once the
 * field holds exactly CODE_LENGTH characters, and sends a new code on request. Both requests run
 * on the IO scheduler and report to the view on the main thread. Each subscription joins
 * disposables from the base presenter.
 */
package unnamed

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers

/**
 * Submits the code once all its digits are typed; the server's answer either verifies the account,
 * which is handed back as the screen's result, or gives the error shown.
 */
class VerificationCodePresenter(private val userRepository: UserRepository) :
    BasePresenter2<VerificationCodeView>() {

    /**
     * Read by start and by both requests, so setPhoneNumber must come before them.
     */
    private var phoneNumber = ""

    fun setPhoneNumber(phoneNumber: String) {
        this.phoneNumber = phoneNumber
    }

    fun start() {
        view?.updatePhoneNumber(phoneNumber)
    }

    fun onCodeFieldClicked() {}

    fun onBackPressed(): Boolean = false

    fun onCodeChanged(code: String) {
        // With CODE_LENGTH at 6, a five-digit entry returns here and the sixth digit submits. Any
        // later change that again leaves six characters submits again.
        if (code.length != CODE_LENGTH) return
        view?.closeKeyboard()
        view?.showLoading()
        userRepository.submitPhoneVerificationCode(phoneNumber, code)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { state ->
                when (state) {
                    is RequestState.Loading -> {}
                    is RequestState.Success -> view?.returnPhoneVerifiedResult(state.data)
                    is RequestState.Error -> {
                        // Loading is hidden only on error; on success the result goes back with
                        // the indicator still shown.
                        view?.hideLoading()
                        val message = state.apiError?.message
                        // A server message that is null or blank falls back to showError with the
                        // throwable.
                        if (message.isNullOrBlank()) showError(state.throwable) else view?.showErrorMessage(message)
                    }
                }
            }
            .addTo(disposables)
    }

    /**
     * One resend per screen: the button is disabled once the new code is on its way.
     */
    fun onResendCodeClick() {
        view?.trackClick("ResendCode")
        view?.showResendCodeLoading()
        userRepository.sendPhoneVerification(phoneNumber)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { state ->
                when (state) {
                    is RequestState.Loading -> {}
                    is RequestState.Success -> {
                        view?.hideResendCodeLoading()
                        // Runs only on success, so after an error the button stays usable for
                        // another try.
                        view?.disableResendCode()
                    }
                    is RequestState.Error -> {
                        view?.hideResendCodeLoading()
                        showError(state.throwable)
                    }
                }
            }
            .addTo(disposables)
    }

    override fun onStop() {
        view?.trackPageView()
    }

    companion object {
        const val CODE_LENGTH = 6
    }
}

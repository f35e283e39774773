/*
 * Drives the phone confirmation screen. start shows the account's number and may send a code
 * straight away, and onNextClick checks the typed number before sending. Both paths share
 * sendCode, which runs the request on the IO scheduler and delivers its states on the main thread.
 * Success becomes navigation and failure one of three errors, and each subscription is kept in the
 * presenter's disposables. The view is reached through a nullable reference, so calls made while
 * no view is attached do nothing.
 */
package unnamed

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers

/**
 * Asks the server to send a verification code to the number typed (or, when skipping the
 * confirmation, to the account's number), then moves on to the code screen.
 */
class ConfirmPhoneNumberPresenter(private val userRepository: UserRepository) :
    BasePresenter2<ConfirmPhoneNumberView>() {

    private var account: UserAccount? = null
    private var skipToVerification = false

    fun initialize(account: UserAccount?, skipToVerification: Boolean) {
        this.account = account
        this.skipToVerification = skipToVerification
    }

    fun start() {
        // Reads what initialize stored; before initialize the account is null and the field is
        // filled with an empty string.
        val phone = account?.phoneNumber.orEmpty()
        view?.updatePhoneNumber(phone)
        if (skipToVerification && phone.isValidPhoneNumber()) {
            // Sent once: after the code screen pops this one, a recreated screen asks again.
            skipToVerification = false
            view?.showFullPageLoading()
            sendCode(phone, shouldPopBackStack = true)
        }
    }

    fun onPhoneFieldClick() {
        view?.clearErrors()
    }

    fun onBackClick() {
        view?.launchPrivacyAndTerms()
    }

    fun onBackPressed(): Boolean = false

    fun onNextClick(phone: String) {
        view?.trackClick("Next")
        view?.clearErrors()
        // Only digits are kept, so an entry typed as (555) 123-4567 becomes 5551234567 before it
        // is checked and sent.
        val digits = phone.filter { it.isDigit() }
        if (!digits.isValidPhoneNumber()) {
            view?.showInvalidPhoneNumberError()
            return
        }
        view?.closeKeyboard()
        view?.showNextButtonLoading()
        sendCode(digits, shouldPopBackStack = false)
    }

    private fun sendCode(phone: String, shouldPopBackStack: Boolean) {
        userRepository.sendPhoneVerification(phone)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { state ->
                when (state) {
                    is RequestState.Loading -> {}
                    is RequestState.Success -> {
                        view?.hideNextButtonLoading()
                        view?.hideFullPageLoading()
                        view?.navigateToCodeVerification(phone, shouldPopBackStack)
                    }
                    is RequestState.Error -> {
                        view?.hideNextButtonLoading()
                        view?.hideFullPageLoading()
                        when {
                            // The network test comes first, so a network failure shows the network
                            // message even when an API error is present; after it, status 409 maps
                            // to the already-linked message and anything else to the generic one.
                            NetworkUtils.isNetworkError(state.throwable) -> view?.showNetworkError()
                            state.apiError?.status == 409 -> view?.showNumberAlreadyLinkedToAccountError()
                            else -> view?.showCouldntSendYourCodeError()
                        }
                    }
                }
            }
            .addTo(disposables)
    }

    override fun onStop() {
        view?.trackPageView()
    }
}

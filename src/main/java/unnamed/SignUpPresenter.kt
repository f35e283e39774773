/*
 * Drives the sign-up screen. start sets the visibility of the phone field and the marketing check
 * box and may warn about guest mode. The click handlers record analytics, and submit validates the
 * form before creating the account and signing in. Use-case results arrive on the main thread and
 * become loading, success, navigation or error calls on the view.
 */
package unnamed

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers

/**
 * Creates an account from the form and signs in with it. An e-mail the server already holds (its
 * error code email_taken) leads to the found-your-account screen.
 */
class SignUpPresenter(
    private val createAccountAndLoginUseCase: CreateAccountAndLoginUseCase,
    private val authenticationManager: AuthenticationManager
) : RxBasePresenter<SignUpView>() {

    /**
     * Must be set before start and submit: start reads it once to show or hide the phone input,
     * and submit checks the phone only when it is true.
     */
    var isPhoneRequired = false

    fun start() {
        view?.setIsPhoneInputVisible(isPhoneRequired)
        // Outside the United States marketing needs the user's explicit opt-in.
        if (isOutsideUnitedStates()) {
            view?.showMarketingOptionalCheckBox()
        } else {
            view?.hideMarketingOptionalCheckBox()
        }
        if (authenticationManager.isGuestMode()) view?.showGuestModeDialog()
    }

    fun sendPageAnalytics() {
        view?.trackPageView()
    }

    fun onBackPressed() {
        view?.trackClick("Back")
    }

    fun onFirstNameClicked() {
        view?.trackClick("FirstName")
    }

    fun onLastNameClicked() {
        view?.trackClick("LastName")
    }

    fun onEmailClicked() {
        view?.trackClick("Email")
    }

    fun onPasswordClicked() {
        view?.trackClick("Password")
    }

    fun onPhoneClicked() {
        view?.trackClick("Phone")
    }

    fun onPrivacyAndTermsClicked() {
        view?.trackClick("PrivacyAndTerms")
        view?.openPrivacyAndTerms()
    }

    /**
     * Only the first failing check is reported, in the order e-mail, password, phone. With
     * isPhoneRequired false the phone is never validated, and an empty phone is sent as null.
     */
    fun submit(
        firstName: String,
        lastName: String,
        email: String,
        password: String,
        phone: String,
        isMarketingOptIn: Boolean
    ) {
        view?.trackClick("SignUp")
        // Clears the previous attempt's errors before any new one is shown.
        view?.clearErrors()
        when {
            !isValidEmail(email) -> view?.showInvalidEmailError()
            !isValidPassword(password) -> view?.showPasswordSizeError()
            isPhoneRequired && !phone.isValidPhoneNumber() -> view?.showPhoneError()
            else -> createAccountAndLoginUseCase.invoke(
                CreateAccountAndLoginUseCase.Params(
                    email, firstName, lastName, phone.ifEmpty { null }, password, isMarketingOptIn
                )
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { onSignUpState(email, it) }
                .addTo(disposables)
        }
    }

    /**
     * email is carried over from submit so that the welcome-back screen receives the address that
     * was already taken.
     */
    private fun onSignUpState(email: String, state: RequestState<UserAccount>) {
        when (state) {
            is RequestState.Loading -> view?.showLoading()
            is RequestState.Success -> {
                view?.hideLoading()
                view?.onLoginSuccessful(state.data)
            }
            is RequestState.Error -> {
                view?.hideLoading()
                val message = state.apiError?.message
                when {
                    // The email_taken code is checked before the message, so this navigates even
                    // when the server also sent a message.
                    state.apiError?.code == "email_taken" -> view?.navigateToWelcomeBack(email)
                    message != null -> view?.showError(message)
                    else -> view?.showDefaultErrorMessage()
                }
            }
        }
    }
}

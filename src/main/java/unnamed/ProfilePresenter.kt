/*
 * Drives the profile form against UserRepository. start loads the account into the view, every
 * field edit clears the shown errors, and onSaveClick validates locally before sending the update.
 * Both requests run on the io scheduler, report back on the main thread, and are collected in the
 * presenter's disposables.
 */
package unnamed

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers

/**
 * Loads the account into the profile form and saves the edited fields on the server. The name,
 * e-mail and password are checked before anything is sent.
 */
class ProfilePresenter(private val userRepository: UserRepository) : BasePresenter2<ProfileView>() {

    /**
     * The change-password section is hidden before the load, so the form always opens with it
     * collapsed, whatever state it was last left in.
     */
    fun start() {
        view?.hideChangePassword()
        userRepository.fetchUserProfile(false)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { state ->
                when (state) {
                    is RequestState.Success -> state.data.run {
                        // Only Success fills the form; Loading is ignored, and Error goes to the
                        // shared error display.
                        view?.updateUserProfile(firstName, lastName, email, phoneNumber)
                    }
                    is RequestState.Error -> showError(state.throwable)
                    is RequestState.Loading -> {}
                }
            }
            .addTo(disposables)
    }

    /**
     * An edit in any one field clears all errors, not just that field's own.
     */
    fun onFirstNameChanged() = view?.clearErrors()

    fun onLastNameChanged() = view?.clearErrors()

    fun onEmailChanged() = view?.clearErrors()

    fun onPhoneNumberChanged() = view?.clearErrors()

    fun onNewPasswordChanged() = view?.clearErrors()

    fun onConfirmPasswordChanged() = view?.clearErrors()

    fun onChangePasswordClick() = view?.showChangePassword()

    fun onCancelChangePasswordClick() = view?.hideChangePassword()

    /**
     * A null password leaves the password unchanged; otherwise it must be valid and confirmed.
     */
    fun onSaveClick(
        firstName: String,
        lastName: String,
        email: String,
        phone: String,
        password: String? = null,
        passwordConfirm: String? = null
    ) {
        view?.clearErrors()
        // Every check runs even after one fails, so every invalid field shows its error at the
        // same time.
        var valid = true
        if (firstName.isBlank()) { view?.showFirstNameCannotBeEmptyError(); valid = false }
        if (lastName.isBlank()) { view?.showLastNameCannotBeEmptyError(); valid = false }
        if (!isValidEmail(email)) { view?.showInvalidEmailError(); valid = false }
        if (password != null) {
            // At most one password error appears: an empty password is reported first, then an
            // invalid one, and a mismatch only when the password itself passes. A null
            // confirmation never matches a non-null password.
            when {
                password.isEmpty() -> { view?.showPasswordCannotBeEmptyError(); valid = false }
                !isValidPassword(password) -> { view?.showInvalidPasswordError(); valid = false }
                password != passwordConfirm -> { view?.showPasswordMismatchError(); valid = false }
            }
        }
        if (!valid) return

        view?.closeKeyboard()
        view?.showSavingLoader()
        // The phone number is sent as digits only; for example, "(020) 555-01" becomes "02055501".
        userRepository.updateUserAccount(email, firstName, lastName, phone.filter { it.isDigit() }, password, null)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { state ->
                when (state) {
                    is RequestState.Loading -> {}
                    is RequestState.Success -> {
                        // Success hides the loader and collapses the password section before
                        // reporting success to the view.
                        view?.hideSavingLoader()
                        view?.hideChangePassword()
                        view?.onProfileUpdateSuccessful()
                    }
                    is RequestState.Error -> {
                        view?.hideSavingLoader()
                        showError(state.throwable)
                    }
                }
            }
            .addTo(disposables)
    }

    /**
     * The page view is tracked when the screen stops.
     */
    override fun onStop() {
        view?.trackPageView()
    }
}

/*
 * The callbacks that ProfilePresenter makes: filling the form, the saving loader, the password
 * section, and one error method for each failed validation in onSaveClick.
 */
package unnamed

/**
 * The profile screen: the account's name, e-mail, phone and password form.
 */
interface ProfileView : ForgotPasswordView {
    fun updateUserProfile(firstName: String, lastName: String, email: String, phoneNumber: String)
    fun clearErrors()
    fun showSavingLoader()
    fun hideSavingLoader()
    fun showChangePassword()
    fun hideChangePassword()
    fun showFirstNameCannotBeEmptyError()
    fun showLastNameCannotBeEmptyError()
    fun showInvalidEmailError()
    fun showPasswordCannotBeEmptyError()
    fun showInvalidPasswordError()
    fun showPasswordMismatchError()
    fun onProfileUpdateSuccessful()
}

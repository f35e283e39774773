/*
 * Callbacks the new-password presenter drives: save loading, per-field validation errors, and the
 * signed-in account.
 */
package unnamed

interface CreateNewPasswordView : ForgotPasswordView {
    fun showSaveLoading()
    fun hideSaveLoading()
    fun clearErrors()
    fun showEmptyPasswordError()
    fun showInvalidPasswordError()
    fun showConfirmPasswordMismatchError()
    fun onLoginSuccessful(account: UserAccount)
}

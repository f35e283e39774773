/*
 * Lists the calls a presenter makes on the business profile form. These fill the form with an
 * email and a card summary, show or hide loading indicators, errors and buttons, confirm a
 * deletion and open the add-card screen with an email. Because the interface extends
 * ForgotPasswordView, any implementer must also supply that interface's members.
 */
package unnamed

/**
 * The business profile form (BusinessProfileFragment) as BusinessProfilePresenter drives it.
 */
interface BusinessProfileView : ForgotPasswordView {
    fun showBusinessProfile(email: String, creditCardType: String, lastFour: String)
    fun showAddedCreditCard(creditCardType: String, lastFour: String)
    fun showNoCreditCard()
    fun showSaveLoading()
    fun hideSaveLoading()
    fun showDeleteLoading()
    fun hideDeleteLoading()
    fun showInvalidEmailError()
    fun clearErrors()
    fun clearEmail()
    fun launchAddCreditCardActivity(email: String)
    fun showBusinessProfileSavedMessage()
    fun showBusinessProfileUpdatedMessage()
    fun showBusinessProfileDeletedMessage()
    fun showDeleteBusinessProfileConfirmationDialog()
    fun showExpensifySuccessMessage(isLinked: Boolean)
    fun showExpensifyLinkButton()
    fun showExpensifyUnlinkButton()
    fun showExpensifyLoading()
    fun hideExpensifyLoading()
    fun showAutoExpenseLinks()
    fun hideAutoExpenseLinks()
    fun showDeleteButton()
    fun hideDeleteButton()
    fun showSaveButton()
    fun hideSaveButton()
}

/*
 * Keeps the business profile screen in step with the repositories. start shows the empty state and
 * then replaces it with the saved profile if one loads; showing a profile also fetches whether the
 * expense link is active. Save, delete and link actions each show a loading state, skip Loading
 * emissions and react to each settled result with a message and a redraw. attachView must come
 * before start for view calls to land; detach drops the view and cancels pending requests.
 */
package unnamed

import android.util.Patterns
import com.ixlarix.android.sdk.payments.CreditCardTokenizer
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo

/**
 * Creates, edits and deletes the business profile: a receipt e-mail with a card of its own, and
 * the link to the expense provider.
 */
class BusinessProfilePresenter(
    private val paymentMethodsRepository: PaymentMethodsRepository,
    private val authorizedServicesRepository: AuthorizedServicesRepository,
    private val creditCardTokenizer: CreditCardTokenizer
) {

    private var view: BusinessProfileView? = null
    private val disposables = CompositeDisposable()
    /**
     * Null until a saved profile loads, and again after deletion; onSaveClick uses it to choose
     * between update and create.
     */
    private var businessProfile: PaymentMethodModel? = null
    /**
     * A card entered since the last load or save; showBusinessProfile clears it once a profile is
     * shown.
     */
    private var creditCardInput: CreditCardInput? = null
    private var isExpensifyLinked = false

    fun attachView(view: BusinessProfileView) {
        this.view = view
    }

    fun detach() {
        view = null
        // clear, unlike dispose, leaves the CompositeDisposable usable, so it accepts new
        // subscriptions if a view attaches again.
        disposables.clear()
    }

    fun sendPageAnalytics() {}

    fun start() {
        // The empty state shows at once and stays if the load yields no Success.
        showNoBusinessProfile()
        paymentMethodsRepository.loadBusinessProfilePaymentMethod(true)
            .onMain()
            .subscribe { if (it is RequestState.Success) showBusinessProfile(it.data) }
            .addTo(disposables)
    }

    private fun showNoBusinessProfile() {
        businessProfile = null
        view?.showNoCreditCard()
        view?.hideDeleteButton()
        view?.hideAutoExpenseLinks()
        view?.showSaveButton()
    }

    private fun showBusinessProfile(paymentMethod: PaymentMethodModel) {
        businessProfile = paymentMethod
        creditCardInput = null
        val creditCard = paymentMethod.creditCard
        view?.showBusinessProfile(paymentMethod.businessProfile?.email.orEmpty(), creditCard?.type.orEmpty(), creditCard?.lastFour.orEmpty())
        view?.showDeleteButton()
        // A saved profile has nothing to save until its e-mail or card is edited.
        view?.hideSaveButton()
        view?.showAutoExpenseLinks()
        authorizedServicesRepository.getAuthorizedServices(true)
            .onMain()
            .subscribe { if (it is RequestState.Success) showExpensifyLinked(it.data.any { service -> service.provider == "expensify" && service.isActive }) }
            .addTo(disposables)
    }

    private fun showExpensifyLinked(isLinked: Boolean) {
        isExpensifyLinked = isLinked
        if (isLinked) view?.showExpensifyUnlinkButton() else view?.showExpensifyLinkButton()
    }

    fun onEmailClick() {
        view?.clearErrors()
        view?.showSaveButton()
    }

    fun onCreditCardClick(email: String) {
        view?.launchAddCreditCardActivity(email)
    }

    fun onCreditCardAdded(creditCardInput: CreditCardInput) {
        this.creditCardInput = creditCardInput
        view?.showAddedCreditCard(creditCardInput.cardType, creditCardInput.lastFour)
        view?.showSaveButton()
    }

    /**
     * A new profile needs a card; a saved one keeps its card unless another was entered.
     */
    fun onSaveClick(email: String) {
        view?.clearErrors()
        // Uses Android's EMAIL_ADDRESS pattern; an invalid address stops before any request.
        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            view?.showInvalidEmailError()
            return
        }
        val card = creditCardInput
        val current = businessProfile
        // A new card always wins, creating a profile even when one exists. Without a card, a saved
        // profile gets the new e-mail; with neither, the user is sent to add a card. A saved
        // profile with no business-profile id returns without a request.
        val request = when {
            card != null -> paymentMethodsRepository.createBusinessProfile(email, card.cardNumber, card.cvv, card.expirationDate, card.postalCode, creditCardTokenizer)
            current != null -> paymentMethodsRepository.updateBusinessProfile(current.businessProfile?.id?.toString() ?: return, email)
            else -> {
                view?.launchAddCreditCardActivity(email)
                return
            }
        }
        view?.showSaveLoading()
        request.filter { it !is RequestState.Loading }
            .onMain()
            .subscribe {
                view?.hideSaveLoading()
                if (it is RequestState.Success) {
                    // current was captured before the request, so a first save reports saved and
                    // any later one reports updated.
                    if (current == null) view?.showBusinessProfileSavedMessage() else view?.showBusinessProfileUpdatedMessage()
                    // Redraws from the returned profile, which also clears creditCardInput and
                    // hides the save button.
                    showBusinessProfile(it.data)
                } else {
                    view?.showDefaultErrorMessage()
                }
            }
            .addTo(disposables)
    }

    fun onDeleteClick() {
        view?.showDeleteBusinessProfileConfirmationDialog()
    }

    fun onDeleteConfirmed() {
        // Nothing to delete when no profile is loaded.
        val current = businessProfile ?: return
        view?.showDeleteLoading()
        paymentMethodsRepository.deletePaymentMethod(current.id)
            .filter { it !is RequestState.Loading }
            .onMain()
            .subscribe {
                view?.hideDeleteLoading()
                if (it is RequestState.Success) {
                    view?.showBusinessProfileDeletedMessage()
                    view?.clearEmail()
                    // Clears businessProfile, so the next save creates a new profile.
                    showNoBusinessProfile()
                } else {
                    view?.showDefaultErrorMessage()
                }
            }
            .addTo(disposables)
    }

    fun onExpensifyLinkClick() {
        changeExpensifyLink(authorizedServicesRepository.linkExpensify(), true)
    }

    fun onExpensifyUnlinkClick() {
        changeExpensifyLink(authorizedServicesRepository.unlinkExpensify(), false)
    }

    /**
     * link is the state shown on success; on failure the buttons keep their previous state.
     */
    private fun changeExpensifyLink(request: Observable<out RequestState<*>>, link: Boolean) {
        view?.showExpensifyLoading()
        request.filter { it !is RequestState.Loading }
            .onMain()
            .subscribe {
                view?.hideExpensifyLoading()
                if (it is RequestState.Success) {
                    showExpensifyLinked(link)
                    view?.showExpensifySuccessMessage(link)
                } else {
                    view?.showDefaultErrorMessage()
                }
            }
            .addTo(disposables)
    }

    /**
     * Only moves delivery to the main thread; this class sets no subscribeOn.
     */
    private fun <T> Observable<T>.onMain() = observeOn(AndroidSchedulers.mainThread())
}

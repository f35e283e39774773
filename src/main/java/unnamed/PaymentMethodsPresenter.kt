package unnamed

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo

/**
 * Lists the user's payment methods (Google Pay and PayPal first, unless only cards are wanted) and
 * follows the stored list as cards are added, edited or deleted. In select mode a tap hands the
 * payment method back to the caller.
 */
class PaymentMethodsPresenter(
    private val paymentMethodsUseCase: PaymentMethodsUseCase,
    private val paymentMethodsRepository: PaymentMethodsRepository
) {

    private var view: PaymentMethodsView? = null
    private val disposables = CompositeDisposable()
    private var isSelectMode = false

    fun attachView(view: PaymentMethodsView) {
        this.view = view
    }

    fun detachView() {
        view = null
        disposables.clear()
    }

    fun initialize(isCreditCardsOnly: Boolean, isSelectMode: Boolean, selectedPaymentMethod: PaymentMethodModel?) {
        this.isSelectMode = isSelectMode
        view?.updateListMode(isSelectMode, selectedPaymentMethod)
        if (isSelectMode) view?.hideSelectDefaultButton() else view?.showSelectDefaultButton()
        paymentMethodsUseCase.execute(PaymentMethodsUseCase.Params(
            refreshFromApi = true,
            observeDatabaseChanges = true,
            includeGooglePayAndPayPal = !isCreditCardsOnly
        ))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ paymentMethods ->
                if (paymentMethods.none { it.isCardPayment() }) view?.showNoCardsAdded() else view?.hideNoCardsAdded()
                view?.showPaymentMethods(paymentMethods)
            }, { view?.showDefaultErrorMessage() })
            .addTo(disposables)
    }

    fun trackPageView() {}

    fun onScrollDirectionChanged(direction: String) {}

    fun onPaymentMethodClicked(position: Int, paymentMethod: PaymentMethodModel) {
        when {
            isSelectMode -> view?.onReturnSelectedPaymentMethodResult(paymentMethod)
            paymentMethod.isGooglePay() -> view?.launchGooglePayActivity()
            paymentMethod.isPayPal() -> view?.launchPayPalActivity()
            else -> onEditPaymentMethodClicked(position, paymentMethod)
        }
    }

    fun onEditPaymentMethodClicked(position: Int, paymentMethod: PaymentMethodModel) {
        if (paymentMethod.isBusinessProfile()) {
            view?.launchBusinessProfileActivity()
        } else if (paymentMethod.isCreditCard()) {
            view?.launchEditCreditCardActivity(paymentMethod)
        }
    }

    fun onSelectDefaultClicked() {
        view?.openSelectDefaultPaymentMethodDialog()
    }

    fun onAddPaymentMethodClicked() {
        view?.launchAddCreditCardActivity()
    }

    fun onDefaultPaymentMethodSelected(paymentMethod: PaymentMethodModel) {
        paymentMethodsRepository.saveDefaultPaymentMethod2(paymentMethod)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ if (it is RequestState.Error) view?.showDefaultErrorMessage() }, { view?.showDefaultErrorMessage() })
            .addTo(disposables)
    }

    /**
     * A card added while choosing one is the one chosen; otherwise the list is read again from the
     * server, and the stored list that it follows changes with it.
     */
    fun onPaymentMethodAdded(paymentMethod: PaymentMethodModel) {
        if (isSelectMode) {
            view?.onReturnSelectedPaymentMethodResult(paymentMethod)
        } else {
            paymentMethodsRepository.loadPaymentMethodsRemote().subscribe({}, {}).addTo(disposables)
        }
    }
}

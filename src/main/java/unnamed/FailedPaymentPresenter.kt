/*
 * start shows the ticket's seller, name, address and id, its pricing items and its total. It then
 * loads the saved payment methods to find the one the ticket was charged to. The update button
 * appears only once the user picks a method. Updating charges the ticket's total to that method
 * and closes the screen after a success dialog. setTicket must run before start.
 */
package unnamed

import com.ixlarix.android.sdk.ticket.Ticket
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import java.util.UUID

/**
 * A failed ticket's payment: the card that failed is shown in its error state until another is
 * picked; then the server is asked to charge what is owed to the new one.
 */
class FailedPaymentPresenter(
    private val ticketsRepository: TicketsRepository,
    private val paymentMethodsRepository: PaymentMethodsRepository
) : RxBasePresenter<FailedPaymentView>() {

    /**
     * lateinit: start and every request read it, so it must be set through setTicket first.
     */
    private lateinit var ticket: Ticket
    private var failedPaymentMethod: PaymentMethodModel? = null
    private var selectedPaymentMethod: PaymentMethodModel? = null

    fun setTicket(ticket: Ticket) {
        this.ticket = ticket
    }

    fun sendPageAnalytics() {}

    fun start() {
        val view = view ?: return
        val location = ticket.getLocation()
        view.showTicketDetails(location.seller?.name ?: "", location.name, location.address1, ticket.id.toString())
        view.updatePricingSummary(PricingItemsFactory.createPricingItems(ticket))
        view.showTotal(PricingItemsFactory.total(ticket).formatWithSign())
        showPaymentMethod()
        // The list is loaded only while no method has been picked. If the load fails, or the
        // ticket's method is not in the list, failedPaymentMethod stays null.
        if (selectedPaymentMethod == null) {
            paymentMethodsRepository.loadPaymentMethods2(false)
                .withoutLoading()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ state ->
                    if (state is RequestState.Success) {
                        // Matches on the payment method id stored on the ticket; with no match,
                        // the view is given null.
                        failedPaymentMethod = state.data.firstOrNull { it.id == ticket.paymentMethodId }
                        showPaymentMethod()
                    }
                }, {})
                .addTo(disposables)
        }
    }

    private fun showPaymentMethod() {
        val selected = selectedPaymentMethod
        if (selected == null) {
            view?.updatePaymentMethod(true, failedPaymentMethod)
            view?.hideUpdateCardButton()
        } else {
            view?.updatePaymentMethod(false, selected)
            view?.showUpdateCardButton()
        }
    }

    fun onCloseClicked() {
        view?.closeActivity()
    }

    fun onPaymentMethodClicked() {
        // The picker opens on the picked method, else on the failed one, else on nothing.
        view?.launchSelectPaymentActivity(selectedPaymentMethod ?: failedPaymentMethod)
    }

    fun onPaymentMethodSelected(paymentMethod: PaymentMethodModel) {
        selectedPaymentMethod = paymentMethod
        showPaymentMethod()
    }

    fun onUpdateCardClicked() {
        // Does nothing until a method has been picked, which is also when showPaymentMethod
        // reveals the button.
        val paymentMethod = selectedPaymentMethod ?: return
        view?.setUpdateCardButtonLoadingState()
        // The amount is the same total that start shows, sent in its toString form.
        ticketsRepository.payFailedTicket(ticket.id, PricingItemsFactory.total(ticket).toString(), paymentMethod.id, null)
            .withoutLoading()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ state ->
                view?.setUpdateCardButtonNormalState()
                when (state) {
                    is RequestState.Success -> view?.showSuccessDialog(UUID.randomUUID().toString(), "PaymentUpdated", "Success") {
                        // Closes only when the dialog calls back. Each success dialog gets a fresh
                        // random UUID.
                        view?.closeActivity()
                    }
                    is RequestState.Error -> state.apiError?.message?.let { view?.showErrorMessage(it) } ?: view?.showDefaultErrorMessage()
                    else -> {}
                }
            }, {
                // A stream error, as opposed to an Error state, also resets the button and shows
                // the default message.
                view?.setUpdateCardButtonNormalState()
                view?.showDefaultErrorMessage()
            })
            .addTo(disposables)
    }
}

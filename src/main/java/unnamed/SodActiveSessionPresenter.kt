package unnamed

import com.eldezo.driverApp.core.ui.PaymentMethodView
import com.ixlarix.android.sdk.ticket.Ticket
import driverapp.eldezo.com.core.util.EmptyResultException
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import java.time.ZonedDateTime
import java.util.concurrent.TimeUnit

/**
 * A running start-on-demand session: the code the exit gate scans, the time since the start, the
 * total so far, the payment method and promo code, which the server keeps. The ticket is reloaded
 * every 5 seconds: while the server can't be reached the offline banner shows, and once the server
 * has ended the session (the exit gate scanned the code) the screen says so and closes.
 */
class SodActiveSessionPresenter internal constructor(
    private val ticketsRepository: TicketsRepository,
    private val paymentMethodsRepository: PaymentMethodsRepository,
    private val locationModelMapper: LocationModelMapper
) : BasePresenter2<SodActiveSessionView>() {

    private lateinit var ticket: Ticket
    private lateinit var location: LocationModel
    private var paymentMethod: PaymentMethodModel? = null
    private var ended = false

    fun setTicket(ticket: Ticket) {
        this.ticket = ticket
        location = locationModelMapper.map(ticket.getLocation())
    }

    fun start() {
        showTicket()
        loadPaymentMethod()
        Observable.interval(5, 5, TimeUnit.SECONDS)
            .flatMap { ticketsRepository.loadTicketRemote(ticket.id).withoutLoading() }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .takeUntil { isEnded(it) }
            .subscribe({ onTicketReloaded(it) }, { showError(it) })
            .addTo(disposables)
    }

    /** The server no longer holds the session open, or no longer lists it among the parker's current ones. */
    private fun isEnded(state: RequestState<Ticket>) =
        (state is RequestState.Success && !TicketUtils.isOpen(state.data)) ||
            (state is RequestState.Error && state.throwable is EmptyResultException)

    private fun onTicketReloaded(state: RequestState<Ticket>) {
        if (ended) return
        if (state is RequestState.Success) {
            view?.hideOfflineBanner()
            onTicketUpdated(state.data)
        } else if (state is RequestState.Error) {
            if (state.throwable.isNetworkConnectionError()) view?.showOfflineBanner() else view?.hideOfflineBanner()
        }
        if (isEnded(state)) {
            ended = true
            view?.showSuccessDialog(hashMapOf("ticket_id" to ticket.id.toString())) { view?.closeActivity(true) }
        }
    }

    private fun showTicket() {
        val view = view ?: return
        view.updateLocationDetails(ticket.id, location.address, location.photos.firstOrNull().orEmpty())
        view.updateTimer(ZonedDateTime.parse(ticket.parkingStart).toInstant().toEpochMilli())
        (ticket.ticketAmount ?: ticket.finalPrice)?.takeIf { it.containsKey(location.currencyCode) }
            ?.let { view.updateTotal(formatAmountFromMap(it, location.currencyCode)) }
        scanCode()?.let { view.showScanCode(location.onDemandIntegrations.sod.barcodeType, it) }
        view.showPromoCode(ticket.couponCode)
        val steps = location.onDemandIntegrations.sod.steps
        if (steps.isEmpty()) view.hideValidationSteps() else view.showValidationSteps(steps)
        val disclaimers = ticket.disclaimers.joinToString(System.lineSeparator() + System.lineSeparator()).ifBlank { location.onDemandDisclaimers.orEmpty() }
        if (disclaimers.isBlank()) view.hideDisclaimers() else view.showDisclaimers(disclaimers)
    }

    /** The token the gate scanned to start this session, which it scans again at the exit. */
    private fun scanCode(): String? {
        val tokens = ticket.getUserIntegration()?.getTokens().orEmpty()
        return (tokens.firstOrNull { it.ticketId == ticket.id } ?: tokens.firstOrNull())?.token
    }

    private fun loadPaymentMethod() {
        val id = ticket.paymentMethodId
        if (id == null) {
            view?.showPaymentMethod(PaymentMethodView.MODE_ADD_PAYMENT, null)
            return
        }
        paymentMethodsRepository.observePaymentMethod(id, false)
            .withoutLoading()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ state ->
                if (state is RequestState.Success) showPaymentMethod(state.data)
            }, { showError(it) })
            .addTo(disposables)
    }

    private fun showPaymentMethod(paymentMethod: PaymentMethodModel) {
        this.paymentMethod = paymentMethod
        view?.showPaymentMethod(PaymentMethodView.MODE_WITH_PAYMENT_METHOD, paymentMethod)
    }

    fun onTicketUpdated(ticket: Ticket?) {
        if (ticket == null) return
        this.ticket = ticket
        showTicket()
    }

    fun onPaymentMethodClicked() {
        view?.launchSelectPaymentMethodActivity(paymentMethod)
    }

    /** The server keeps the session's new payment method; the screen shows it once the server took it. */
    fun onPaymentMethodSelected(paymentMethod: PaymentMethodModel?) {
        if (paymentMethod == null) return
        ticketsRepository.updateTicketPaymentMethod(ticket.id, ticket.type, paymentMethod.id)
            .withoutLoading()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ state ->
                when (state) {
                    is RequestState.Success -> {
                        onTicketUpdated(state.data)
                        showPaymentMethod(paymentMethod)
                    }
                    is RequestState.Error -> showError(state.throwable)
                    else -> {}
                }
            }, { showError(it) })
            .addTo(disposables)
    }

    /** A promo code already on the session is only replaced once the parker agrees. */
    fun onPromoCodeOrValidateClicked() {
        if (ticket.couponCode.isNullOrBlank()) view?.launchPromoCodeOrValidateActivity(ticket.id, ticket.type)
        else view?.showOverridePromoCodeDialog(ticket.id, ticket.type)
    }

    fun onEstimateTotalClicked() {
        view?.launchEstimateTotalActivity(ticket.getLocation(), ticket.parkingStart)
    }

    fun onScanCodeClicked() {
        val code = scanCode() ?: return
        view?.launchScanCodeViewerActivity(location.onDemandIntegrations.sod.barcodeType, code, location.id, ticket.id)
    }

    fun onScanCodeViewerResult() {
        ticketsRepository.loadTicketRemote(ticket.id)
            .withoutLoading()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ onTicketReloaded(it) }, { showError(it) })
            .addTo(disposables)
    }

    fun onBackClicked() {
        view?.closeActivity(false)
    }

    fun sendPageAnalytics() {}
}

package unnamed

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers

/**
 * Promo code entry for an open ticket (the server applies and keeps it), for a scanned garage ticket
 * or for a location's new ticket (the server prices the preview with it, and the code goes back to
 * the caller); or on to the validation scanner.
 */
class PromoCodeOrValidatePresenter(
    private val ticketsRepository: TicketsRepository,
    private val updateTicketPromoCodeUseCase: UpdateTicketPromoCodeUseCase
) : RxBasePresenter<PromoCodeOrValidateContract>() {

    private var ticketId: Long? = null
    private var locationId: String? = null
    private var scannedTicket: ScannedTicket? = null
    private var ticketType: String = ""

    fun initialize(ticketId: Long?, locationId: String?, scannedTicket: ScannedTicket?, ticketType: String) {
        this.ticketId = ticketId
        this.locationId = locationId
        this.scannedTicket = scannedTicket
        this.ticketType = ticketType
    }

    fun sendPageAnalytics() {}

    fun onBackClicked() {
        view?.closeActivity()
    }

    fun onPromoCodeEditorAction() {
        view?.clearPromoCodeError()
    }

    fun onApplyPromoCode(promoCode: String) {
        view?.clearPromoCodeError()
        view?.showApplyButtonLoading()
        val id = ticketId
        if (id != null) {
            updateTicketPromoCodeUseCase(UpdateTicketPromoCodeUseCase.Params(id, ticketType, promoCode))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ state ->
                    view?.hideApplyButtonLoading()
                    if (state is UpdateTicketPromoCodeState.PromoCodeAdded) view?.closeActivityAndReturnResult(state.ticket)
                    else view?.showInvalidPromoCodeErrorMessage()
                }, { view?.hideApplyButtonLoading(); view?.showInvalidPromoCodeErrorMessage() })
                .addTo(disposables)
        } else {
            ticketsRepository.previewWithCode(locationId, scannedTicket, ticketType, promoCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ state ->
                    view?.hideApplyButtonLoading()
                    if (state is RequestState.Success && promoCode.isNotBlank()) view?.closeActivityAndReturnResult(promoCode)
                    else view?.showInvalidPromoCodeErrorMessage()
                }, { view?.hideApplyButtonLoading(); view?.showInvalidPromoCodeErrorMessage() })
                .addTo(disposables)
        }
    }

    fun onContinueToScanClicked() {
        val id = ticketId
        val scanned = scannedTicket
        when {
            id != null -> view?.navigateToExistingTicketValidationScanner(id, ticketType)
            scanned != null -> view?.navigateToSpgPreviewValidationScanner(scanned)
            else -> view?.navigateToTicketPreviewValidationScanner(locationId!!, ticketType)
        }
    }
}

/**
 * The server's preview of a ticket not yet bought (a scanned garage ticket, else a location's)
 * priced with [code]; an error state when the server refuses the code.
 */
internal fun TicketsRepository.previewWithCode(
    locationId: String?,
    scannedTicket: ScannedTicket?,
    ticketType: String,
    code: String
): Single<RequestState<*>> =
    (if (scannedTicket != null) getSpgTicketPreview(scannedTicket.scannedCodeData, ticketType, false, code).withoutLoading()
    else getTicketPreview(locationId!!, false, code).withoutLoading())
        .firstOrError()
        .map { it }

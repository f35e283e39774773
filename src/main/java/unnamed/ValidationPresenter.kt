/*
 * Handles a scanned code in one of two ways, chosen by whether initialize received a ticket id.
 * With an id, the code goes to the promo-code use case for that ticket and the updated ticket goes
 * back to the view. Without one, the repository previews the code against the location, scanned
 * ticket and type, and the raw code goes back on success. Both requests run on the io scheduler,
 * report on the main thread and are added to disposables.
 */
package unnamed

import com.google.zxing.BarcodeFormat
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers

/**
 * A scanned validation code: applied by the server to an open ticket, or checked against the
 * preview of a ticket not yet bought and handed back to the caller.
 */
class ValidationPresenter(
    private val ticketsRepository: TicketsRepository,
    private val updateTicketPromoCodeUseCase: UpdateTicketPromoCodeUseCase
) : RxBasePresenter<ValidationScannerView>() {

    /**
     * Null sends handleScannedCode down the preview path instead of the ticket update.
     */
    private var ticketId: Long? = null
    private var locationId: String? = null
    private var scannedTicket: ScannedTicket? = null
    private var ticketType: String = ""

    fun bindView(view: ValidationScannerView) = attachView(view)

    fun unbindView() = detachView()

    /**
     * Must run before handleScannedCode, which reads every field set here.
     */
    fun initialize(ticketId: Long?, locationId: String?, scannedTicket: ScannedTicket?, ticketType: String) {
        this.ticketId = ticketId
        this.locationId = locationId
        this.scannedTicket = scannedTicket
        this.ticketType = ticketType
    }

    /**
     * format is not used; only value is sent on.
     */
    fun handleScannedCode(format: BarcodeFormat, value: String) {
        // Copied to a local so that the null check smart-casts for the use case call.
        val id = ticketId
        if (id != null) {
            updateTicketPromoCodeUseCase(UpdateTicketPromoCodeUseCase.Params(id, ticketType, value))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ state ->
                    when (state) {
                        is UpdateTicketPromoCodeState.PromoCodeAdded -> view?.closeActivityAndReturnResult(state.ticket)
                        // Only NoInternet gets the network error; InvalidPromoCode and any stream
                        // error show the not-accepted message.
                        UpdateTicketPromoCodeState.NoInternet -> view?.showNetworkError()
                        else -> view?.showValidationNotAccepted()
                    }
                }, { view?.showValidationNotAccepted() })
                .addTo(disposables)
        } else {
            // On success the scanned value itself goes back through the String overload, not a
            // ticket; every other state or error is not accepted.
            ticketsRepository.previewWithCode(locationId, scannedTicket, ticketType, value)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ state ->
                    if (state is RequestState.Success) view?.closeActivityAndReturnResult(value)
                    else view?.showValidationNotAccepted()
                }, { view?.showValidationNotAccepted() })
                .addTo(disposables)
        }
    }
}

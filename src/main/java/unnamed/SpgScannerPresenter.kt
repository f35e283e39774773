/*
 * Checks a scanned garage ticket first against the tickets stored on the device and then, if it
 * passes, asks the server for a preview. Each outcome ends in one call on the view. Both chains
 * run on the io scheduler, report on the main thread and are added to disposables.
 */
package unnamed

import com.google.zxing.BarcodeFormat
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers

/**
 * A scanned garage ticket: refused when two tickets are already open or it is one of them, else
 * previewed by the server (which knows the ticket, or refuses it, or says it is paid).
 */
class SpgScannerPresenter(
    private val ticketsRepository: TicketsRepository
) : RxBasePresenter<SpgScannerView>() {

    fun onBarcodeScanned(format: BarcodeFormat, value: String) {
        ticketsRepository.loadTicketsLocalSingle()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ tickets ->
                when {
                    // The duplicate check comes before the count. With two stored tickets, a
                    // rescan of one of them is reported as already scanned, not as the two-ticket
                    // limit.
                    tickets.any { it.onSiteTicketId == value } -> view?.showTicketAlreadyScannedError()
                    tickets.size >= 2 -> view?.showOnlyTwoActiveTicketsError()
                    else -> preview(format, value)
                }
            }, { view?.showTicketNotAcceptedError() })
            .addTo(disposables)
    }

    private fun preview(format: BarcodeFormat, value: String) {
        // Asks with type "spg", no convenience fee and no scheduled-end quote. Only the first
        // state the Observable emits is used.
        ticketsRepository.getSpgTicketPreview(value, "spg", false, null)
            .withoutLoading()
            .firstOrError()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ state ->
                when {
                    state is RequestState.Success -> view?.closeActivityAndReturnResult(state.data, value, format.toString())
                    state is RequestState.Error && state.throwable.isNetworkConnectionError() -> view?.showNetworkError()
                    state is RequestState.Error && state.apiError?.code == "ticket_already_paid" -> view?.showTicketAlreadyPaidError()
                    else -> view?.showTicketNotAcceptedError()
                }
            }, { view?.showTicketNotAcceptedError() })
            .addTo(disposables)
    }
}

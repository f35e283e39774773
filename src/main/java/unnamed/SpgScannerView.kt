/*
 * Callbacks SpgScannerPresenter makes on the scanner screen: one result hand-back and four error
 * messages, plus ScannerContract's members.
 */
package unnamed

import com.ixlarix.android.sdk.ticket.preview.spg.SpgTicketPreview

interface SpgScannerView : ScannerContract {
    fun closeActivityAndReturnResult(ticketPreview: SpgTicketPreview, encodedTicket: String, type: String)
    fun showOnlyTwoActiveTicketsError()
    fun showTicketAlreadyPaidError()
    fun showTicketAlreadyScannedError()
    fun showTicketNotAcceptedError()
}

package unnamed

import com.ixlarix.android.sdk.ticket.Ticket
import driverapp.eldezo.com.core.util.BarcodeType

/**
 * The full-screen scan code: the code to show, and the ticket handed back once an on-demand code
 * has been scanned at the gate.
 */
interface ScanCodeViewerView : ForgotPasswordView {

    fun showScanCode(format: BarcodeType, data: String, errorCorrection: String?)

    fun returnScannedTicketStatusResult(ticket: Ticket?)
}

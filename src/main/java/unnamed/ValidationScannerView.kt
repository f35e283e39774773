/*
 * Scanner screen results: a rejection, or closing with a verified code or an updated ticket.
 */
package unnamed

import com.ixlarix.android.sdk.ticket.Ticket

interface ValidationScannerView : ScannerContract {
    fun showValidationNotAccepted()
    fun closeActivityAndReturnResult(spgVerifiedPromoCode: String)
    fun closeActivityAndReturnResult(updatedTicket: Ticket)
}

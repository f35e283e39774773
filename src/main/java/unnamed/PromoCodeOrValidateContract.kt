/*
 * Lists what PromoCodeOrValidatePresenter asks of its screen. That presenter uses the Ticket
 * overload of closeActivityAndReturnResult after an open ticket accepts a code, the String
 * overload after a preview accepts one, and one of three scanner routes.
 */
package unnamed

import com.ixlarix.android.sdk.ticket.Ticket

interface PromoCodeOrValidateContract : ForgotPasswordView {
    fun closeActivity()
    fun closeActivityAndReturnResult(spgVerifiedPromoCode: String)
    fun closeActivityAndReturnResult(updatedTicket: Ticket)
    fun navigateToExistingTicketValidationScanner(ticketId: Long, ticketType: String)
    fun navigateToTicketPreviewValidationScanner(locationId: String, ticketType: String)
    fun navigateToSpgPreviewValidationScanner(scannedTicket: ScannedTicket)
    fun showInvalidPromoCodeErrorMessage()
    fun clearPromoCodeError()
    fun showApplyButtonLoading()
    fun hideApplyButtonLoading()
}

/*
 * Declares what the session start or extend screen must offer to the code driving it, on top of
 * ForgotPasswordView. Most methods push state in: location details, rates, vehicle size and
 * add-ons, vehicle, payment method, promo code and the purchase slider, or they open a follow-up
 * screen. The Observable methods go the other way, giving a subscriber the rows the user taps or
 * that come into view. The two Boolean queries let the caller check what is showing.
 */
package unnamed

import com.ixlarix.android.sdk.ticket.Ticket
import com.ixlarix.android.sdk.ticket.preview.TicketPreview
import io.reactivex.Observable
import java.util.HashMap

/**
 * The on-street and lot session start (or extend) screen: the location's rates and a custom end,
 * its vehicle size and optional add-ons, the vehicle, payment method and promo code, and the
 * slider that buys the ticket.
 */
interface OslStartSessionView : ForgotPasswordView {
    fun closeActivity()
    fun closeActivityWithResultOk()
    fun showImageViewer(position: Int, photos: List<String>)
    fun updateGallery(data: List<String>)
    fun updateLocationDetails(sellerName: String, facilityName: String, address: String)
    fun updateNeedToKnowDescription(description: String?)
    /**
     * Each list has a Click and a Visible stream. The rate, add-on and vehicle-size streams emit
     * the whole row wrapper, while the custom rate streams emit only an Int.
     */
    fun rateListItemClick(): Observable<ListItem<RateItem>>
    fun rateListItemVisible(): Observable<ListItem<RateItem>>
    fun customRateListItemClick(): Observable<Int>
    fun customRateListItemVisible(): Observable<Int>
    fun optionalAddOnListItemClick(): Observable<SelectableListItem<AddOnModel>>
    fun optionalAddOnListItemVisible(): Observable<SelectableListItem<AddOnModel>>
    fun vehicleSizeListItemClick(): Observable<ListItem<AddOnModel>>
    fun vehicleSizeListItemVisible(): Observable<ListItem<AddOnModel>>
    fun showRateSelectList(items: List<RateItem>)
    /**
     * The three flags decide which of the vehicle size, add-on and need-to-know sections show with
     * the chosen rate.
     */
    fun showRateItemSelected(item: RateItem, showVehicleSize: Boolean, showOptionalAddOns: Boolean, showKnowDescription: Boolean)
    fun updatePaymentMethod(platformIcon: Int, paymentMethod: PaymentMethodModel?)
    fun updateVehicleSizes(activeSize: AddOnModel?, options: List<AddOnModel>)
    fun updateOptionalAddOns(items: List<AddOnModel>, selectedIds: List<String>)
    fun showRateNotAvailableError()
    fun showDefaultPaymentError()
    fun showMessage(message: String)
    fun showSuccessDialog(
        pageUuid: String,
        pageName: String,
        pageType: String,
        properties: HashMap<String, String>,
        isExtend: Boolean,
        onSuccessDelayFinished: () -> Unit,
    )
    fun showVehicle(title: String, carNickname: String?)
    fun showAddVehicle(shouldLogin: Boolean)
    fun showExtendUi()
    fun showStartUi()
    fun launchLoginActivityFromAddPayment()
    fun launchLoginActivityFromAddVehicle()
    fun launchSelectVehicleActivity(sellerId: Long)
    fun launchSelectPaymentActivity(creditCard: PaymentMethodModel?)
    /**
     * The three verify-phone launches take the same AccountModel and differ only in which button
     * led there.
     */
    fun launchVerifyPhoneActivityFromLoginButton(account: AccountModel)
    fun launchVerifyPhoneActivityFromVerifyButton(account: AccountModel)
    fun launchVerifyPhoneActivityFromAddVehicle(account: AccountModel)
    fun hidePromoCode()
    fun showValidPromoCode(code: String)
    fun launchPromoCodeOrValidationActivity(locationId: String)
    fun launchActiveTicketActivity(ticket: Ticket, openActiveTab: Boolean)
    fun showVerifyPhoneButton(enable: Boolean)
    fun hideVerifyPhoneButton()
    /**
     * Starting passes a TicketPreview, while extending passes the existing Ticket.
     */
    fun launchCustomEndTimeActivity(ticketPreview: TicketPreview)
    fun launchExtendCustomEndTimeActivity(ticket: Ticket)
    fun showMoreInfoTooltip(seller: String)
    fun isPageVisible(): Boolean
    fun showPurchaseSlider()
    fun hidePurchaseSlider()
    fun resetPurchaseSlider()
    fun isPurchaseSliderVisible(): Boolean
}

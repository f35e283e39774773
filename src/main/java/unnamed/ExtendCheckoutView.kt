package unnamed

import com.ixlarix.android.sdk.bookings.Booking

/**
 * The checkout of one booking extension: its times and amounts, the payment method, and the
 * Google Pay, PayPal and payment-method screens it opens.
 */
interface ExtendCheckoutView : ForgotPasswordView {

    fun hideConfirmationLoading()

    fun showConfirmationLoading()

    fun hidePromoCode()

    fun showPromoCode(code: String, discount: String)

    fun hideUserCredit()

    fun showUserCredit(userCredit: String)

    fun launchGooglePayment(currencyCode: String, price: String, location: String)

    fun launchPaypalPayment(currencyCode: String, price: String, location: String)

    fun launchSelectPaymentMethodActivity(selectedOption: PaymentMethodModel?)

    fun onReturnExtendedBookingResult(resultBooking: Booking)

    fun setPaymentMethodClickable(isClickable: Boolean)

    fun showAmountDue(price: String)

    fun showAmountPaid(price: String)

    fun showErrorMessage(message: String)

    fun showExtendedTime(extendedHours: Int, price: String)

    fun showPaymentMethod(paymentMethod: PaymentMethodModel)

    fun updateLocation(locationName: String, locationAddress: String)

    fun updateTimes(startTime: String, startDate: String, endTime: String, endDate: String)
}

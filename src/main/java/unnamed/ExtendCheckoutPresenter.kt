/*
 * Runs the checkout of one extension option. start fills the location, the times, the added hours
 * and the amounts from the booking and the option's preview, then shows the chosen payment method
 * or fetches the default one. Confirming pays with a saved method at once, or asks the view for a
 * wallet nonce, which comes back through onNonceReceived, onNonceCanceled or onNonceError. Both
 * paths end in extend. initialize must run before anything that reads the booking or the option,
 * and detachView clears pending requests.
 */
package unnamed

import com.ixlarix.android.sdk.bookings.Booking
import com.ixlarix.android.sdk.bookings.extend.ExtendPreviewOption
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import java.math.BigDecimal
import java.time.ZonedDateTime

/**
 * Pays for one extension option of a booking: with the saved payment method the user picks (the
 * default one at first), or with a Google Pay or PayPal nonce. The server extends the booking and
 * the extended booking goes back to the screen that opened the extension.
 */
class ExtendCheckoutPresenter(
    private val bookingsRepository: BookingsRepository,
    private val paymentMethodsRepository: PaymentMethodsRepository
) {

    private var view: ExtendCheckoutView? = null
    private val disposables = CompositeDisposable()

    /**
     * Both lateinit fields throw UninitializedPropertyAccessException if read before initialize.
     * currency and amountDue read them again on every access.
     */
    private lateinit var booking: Booking
    private lateinit var option: ExtendPreviewOption
    private var paymentMethod: PaymentMethodModel? = null

    private val currency get() = booking.location.currency
    /**
     * Looks up the final price by the booking's currency and keeps the string as given; when that
     * currency has no entry, the amount is "0".
     */
    private val amountDue get() = option.preview.finalPrice[currency] ?: "0"

    fun initialize(booking: Booking, option: ExtendPreviewOption) {
        this.booking = booking
        this.option = option
    }

    fun attachView(view: ExtendCheckoutView) {
        this.view = view
    }

    fun detachView() {
        disposables.clear()
        view = null
    }

    fun start() {
        val view = view ?: return
        val start = ZonedDateTime.parse(booking.startTime)
        val previousEnd = ZonedDateTime.parse(booking.endTime)
        val end = ZonedDateTime.parse(option.quote.endTime)
        view.updateLocation(booking.location.name, booking.location.address1)
        view.updateTimes(start.formatTime(), start.formatMonthDay(), end.formatTime(), end.formatMonthDay())
        // The added hours are counted from the booking's old end to the option's end, not from its
        // start.
        view.showExtendedTime(previousEnd.hoursBetween(end), format(option.preview.quotePrice))
        view.showAmountPaid(format(booking.pricePaid))
        view.showAmountDue(format(option.preview.finalPrice))
        val couponCode = option.preview.couponCode
        if (couponCode != null) view.showPromoCode(couponCode, "-" + format(option.preview.couponAmount)) else view.hidePromoCode()
        val credit = option.preview.userCreditAmount[currency]
        // Credit is shown only when the entry for the booking's currency parses to a positive
        // decimal. An absent, zero or negative entry hides the row.
        if (credit != null && BigDecimal(credit).signum() > 0) view.showUserCredit("-" + format(option.preview.userCreditAmount)) else view.hideUserCredit()

        val selected = paymentMethod
        // Once a method has been picked, start only shows it again and skips the default fetch.
        if (selected != null) {
            view.showPaymentMethod(selected)
            return
        }
        paymentMethodsRepository.getDefaultPaymentMethod(true)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ state ->
                if (state is RequestState.Success && paymentMethod == null) {
                    paymentMethod = state.data
                    this.view?.showPaymentMethod(state.data)
                }
            }, { })
            .addTo(disposables)
    }

    /**
     * Formats the entry for the booking's currency through formatWithPrefix, reading a missing
     * entry as 0.
     */
    private fun format(amounts: Map<String, String>) = formatWithPrefix(currency, amounts[currency] ?: "0", true, 2)

    fun sendPageAnalytics() {
        view?.trackPageView(hashMapOf("BookingId" to booking.id.toString()))
    }

    fun onPaymentMethodClick() {
        view?.launchSelectPaymentMethodActivity(paymentMethod)
    }

    fun onPaymentMethodSelected(paymentMethod: PaymentMethodModel) {
        this.paymentMethod = paymentMethod
        view?.showPaymentMethod(paymentMethod)
    }

    /**
     * Without a payment method the user is sent to pick one. Google Pay and PayPal first ask their
     * sheet for a nonce; a saved method extends at once.
     */
    fun onConfirmChangesClick() {
        // With no method, the picker opens with nothing preselected and nothing else happens.
        val paymentMethod = paymentMethod ?: return view?.launchSelectPaymentMethodActivity(null) ?: Unit
        view?.trackClick("ConfirmExtension")
        view?.showConfirmationLoading()
        // Locks the method while paying. onNonceCanceled unlocks it after a cancel, a nonce error
        // or a failed extend.
        view?.setPaymentMethodClickable(false)
        when {
            paymentMethod.isGooglePay() -> view?.launchGooglePayment(currency, amountDue, booking.location.name)
            paymentMethod.isPayPal() -> view?.launchPaypalPayment(currency, amountDue, booking.location.name)
            else -> extend(bookingsRepository.extendBooking(booking.id, purchaseOptionId(), paymentMethod.id, amountDue, booking.authorizationCode))
        }
    }

    fun onNonceReceived(nonce: String) {
        // A wallet payment goes through createGuestBooking with the nonce, instead of
        // extendBooking with a saved method id. Both calls carry the same option, amount and
        // authorization code.
        extend(bookingsRepository.createGuestBooking(booking.id, purchaseOptionId(), nonce, amountDue, booking.authorizationCode))
    }

    fun onNonceCanceled() {
        view?.hideConfirmationLoading()
        view?.setPaymentMethodClickable(true)
    }

    fun onNonceError() {
        onNonceCanceled()
        view?.showDefaultErrorMessage()
    }

    /**
     * Takes the first purchase option of the quote.
     */
    private fun purchaseOptionId() = option.quote.purchaseOptions.first().id

    private fun extend(request: Observable<RequestState<Booking>>) {
        request
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { state ->
                when (state) {
                    is RequestState.Success -> view?.onReturnExtendedBookingResult(state.data)
                    is RequestState.Error -> {
                        // Stops the loading and unlocks the method first. A server message then
                        // wins over the network and default messages.
                        onNonceCanceled()
                        val message = state.apiError?.message
                        when {
                            message != null -> view?.showErrorMessage(message)
                            NetworkUtils.isNetworkError(state.throwable) -> view?.showNetworkError()
                            else -> view?.showDefaultErrorMessage()
                        }
                    }
                    is RequestState.Loading -> Unit
                }
            }.addTo(disposables)
    }
}

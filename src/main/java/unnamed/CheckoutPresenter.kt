/*
 * Drives the checkout screen for one quote. It holds what the user has chosen (rate, vehicle size,
 * upgrades, promo code, payment method, vehicle or guest plate, memo) and redraws the CheckoutView
 * after each change. initialize must run before start or any handler, because the quote and rate
 * are lateinit; attachView must come before start, which draws everything and asks the server for
 * a preview price. Changing the rate, size, upgrades, code or sign-in asks for the preview again,
 * and its final price is what onPurchaseClick books, either directly or once a Google Pay or
 * PayPal nonce returns through onNonceReceived. Rx subscriptions and the coroutine scope are
 * dropped in detachView.
 */
package unnamed

import com.ixlarix.android.sdk.bookings.Booking
import driverapp.eldezo.com.core.util.ParkingFeature
import com.ixlarix.android.sdk.bookings.BookingRequest
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.ZonedDateTime
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * Checks out one rate of a quote (CheckoutFragment). The server prices the chosen parking option,
 * vehicle size, upgrades and promo code (its preview); the booking is made at that price with the
 * user's payment method, or with a Google Pay or PayPal nonce, and its parking pass opens. A
 * signed-out user books with Google Pay or signs in first to add a payment method.
 */
class CheckoutPresenter(
    private val bookingsRepository: BookingsRepository,
    private val paymentMethodsRepository: PaymentMethodsRepository,
    private val authenticationManager: AuthenticationManager,
    private val getQuoteAndPricingUseCase: GetQuoteAndPricingUseCase,
    private val directionsRepository: LocationChangeSource
) {
    /**
     * Null while detached. The handlers use view?. or return early, so events without a screen
     * only change state.
     */
    private var view: CheckoutView? = null
    /**
     * clear() disposes the subscriptions but leaves the composite usable, so a later attach can
     * add new ones.
     */
    private val disposables = CompositeDisposable()
    /**
     * A cancelled scope cannot launch again, so detachView swaps in a fresh MainScope; that is why
     * this is a var.
     */
    private var scope = MainScope()

    /**
     * Any use of quote, currency or option before initialize throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var searchQuote: QuoteModel
    private lateinit var quoteAndPricing: QuoteAndPricingModel
    /**
     * When this is null the walking duration is never requested.
     */
    private var coordinates: Coordinates? = null

    private lateinit var option: ParkingRate
    /**
     * Cleared whenever the rate or the times change, because the sizes come from one rate's list.
     */
    private var vehicleSize: AddOnModel? = null
    /**
     * onAddOnClick keeps this to at most one entry per id; it is cleared together with
     * vehicleSize.
     */
    private val addOns = mutableListOf<AddOnModel>()
    /**
     * Holds the trimmed code. showPreview clears it when the server flags a coupon error for a
     * request that carried a code.
     */
    private var couponCode: String? = null
    /**
     * Assigned only from a successful preview and never set back to null.
     */
    private var preview: PreviewModel? = null
    /**
     * loadDefaultPaymentMethod fills this only while it is still null, so a method the user has
     * already picked is not replaced.
     */
    private var paymentMethod: PaymentMethodModel? = null
    private var vehicle: VehicleModel? = null
    private var guestPlate: String? = null
    private var isMarketingAllowed: Boolean? = null
    /**
     * Lets onPurchaseClick get past the early-bird dialog once the user has confirmed it; reset on
     * cancel and on new times.
     */
    private var earlyBirdConfirmed = false
    /**
     * Saved by onPurchaseClick so that onEarlyBirdDialogConfirmed can retry with the same memo.
     */
    private var memo: String = ""

    /** Opened for a result (from the map or the events screen): the booking goes back to that screen. */
    var isForResult = false

    private val quote get() = quoteAndPricing.quote
    private val currency get() = quote.location.currencyCode
    private val isLoggedIn get() = authenticationManager.isLoggedInNow()
    /**
     * A saved vehicle's plate wins over a guest plate; onGuestVehicleSelected clears vehicle so
     * that its plate takes effect.
     */
    private val plateNumber get() = vehicle?.licensePlateNumber ?: guestPlate

    fun initialize(searchQuote: QuoteModel, quote: QuoteAndPricingModel, coordinates: Coordinates?) {
        this.searchQuote = searchQuote
        this.quoteAndPricing = quote
        this.coordinates = coordinates
        // first() throws NoSuchElementException on an empty list, which is why onTimesSelected
        // checks for that first. Size and upgrades are not cleared here; the callers that need
        // that do it themselves.
        option = quote.quote.purchaseOptions.first()
    }

    fun attachView(view: CheckoutView) {
        this.view = view
    }

    fun detachView() {
        disposables.clear()
        scope.cancel()
        scope = MainScope()
        view = null
    }

    fun start() {
        val view = view ?: return
        val location = quote.location
        view.updateLocationDetails(location.address, location.name)
        location.photos.firstOrNull()?.let(view::updateToolbarImage)
        view.hideWalkingDuration()
        // Hidden first so that an old duration does not stay visible while a new one loads, or if
        // loading fails.
        loadWalkingDuration()
        if (location.isBookingExtensionSupported) view.showTimeExtensionMessage() else view.hideTimeExtensionMessage()
        val event = quote.event
        if (event != null) view.showEventMessage(event.name, event.startDateTime.formatMonthDayTime()) else view.hideEventMessage()
        view.updateSelectedRate(quoteAndPricing)
        showOption()
        view.hideMemo()
        if (isLoggedIn) view.hideMarketingOptInCheckBox() else view.showMarketingOptInCheckBox()
        // Runs after showOption, so the decision sees the current rate and vehicle size.
        showRequiredFields()
        // A signed-in user with no method yet gets the default fetched, and the section is drawn
        // once that request settles. Otherwise the current method, or none, is drawn at once.
        if (isLoggedIn && paymentMethod == null) loadDefaultPaymentMethod() else showPaymentMethod()
        // Comes last: showPreview redraws the payment buttons once the price is known, because a
        // free total changes them.
        loadPreview()
    }

    private fun showOption() {
        val view = view ?: return
        // The option list and its header appear only when there is a choice, meaning two or more
        // purchase options.
        if (quote.purchaseOptions.size > 1) {
            view.updateParkingOptionData(option.id, quote.purchaseOptions)
            view.showParkingOptionCollapsed(option.name, option.basePrice.formatWithSign())
        } else {
            view.hideParkingOption()
        }
        if (option.vehicleSize.isEmpty()) view.hideVehicleSize() else view.updateVehicleSizeData(vehicleSize, option.vehicleSize)
        if (option.addOns.isEmpty()) {
            view.hideAddOns()
        } else {
            view.updateAddOnsData(addOns, option.addOns)
            // Drawn collapsed with no transition, showing the count and summed price of the chosen
            // upgrades.
            showAddOnsCollapsed(false)
        }
        view.showCancellable(option.cancellationStatus.isCancellableNow, option.cancellationStatus.message)
        view.showWarning(!option.isUnobstructed)
        if (option.capturePlate) view.showAddLicensePlate(plateNumber) else view.hideAddLicensePlate()
        if (option.features.contains(ParkingFeature.VALET)) view.showKeysMayBeHeldMessage() else view.hideKeysMayBeHeldMessage()
    }

    /** Until a required vehicle size is chosen, only the required fields show, and no checkout button. */
    private fun showRequiredFields() {
        val view = view ?: return
        if (option.isVehicleSizeRequired && vehicleSize == null) {
            view.hideNonRequiredFields(!option.capturePlate, false)
            view.hideCheckoutButtonSection(false)
        } else {
            view.showNonRequiredFields(option.capturePlate, option.vehicleSize.isNotEmpty())
            view.showCheckoutButtonSection(true)
        }
    }

    /** The walk from the searched place to the location, as the directions service times it. */
    private fun loadWalkingDuration() {
        val from = coordinates ?: return
        directionsRepository.observeChanges(from, quote.location.coordinates)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ if (it is RequestState.Success) view?.showWalkingDuration(it.data) }, {})
            .addTo(disposables)
    }

    private fun showAddOnsCollapsed(withTransition: Boolean) {
        // The prices are summed with the price type's plus; for example, upgrades of 3 and 5 give
        // 8. With no upgrades reduceOrNull returns null, so the view gets a null amount rather
        // than zero.
        val total = addOns.map { it.price }.reduceOrNull { a, b -> a + b }
        view?.showAddOnsCollapsed(withTransition, addOns.size, total?.formatWithSign(true))
    }

    private fun loadDefaultPaymentMethod() {
        paymentMethodsRepository.getDefaultPaymentMethod(true)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ state ->
                if (state is RequestState.Success && paymentMethod == null) paymentMethod = state.data
                // Loading states are ignored. Any other result, including a failure, redraws the
                // section with whatever paymentMethod now holds.
                if (state !is RequestState.Loading) showPaymentMethod()
            }, { showPaymentMethod() })
            .addTo(disposables)
    }

    /** The buttons follow the user and the payment: a guest pays by Google Pay or signs in to add a card. */
    private fun showPaymentMethod() {
        val view = view ?: return
        val paymentMethod = paymentMethod
        if (paymentMethod != null) view.showPaymentMethodSelected(paymentMethod) else view.hidePaymentSelected()
        // A business profile's booking carries an expense memo.
        if (paymentMethod?.businessProfile != null) view.showMemo() else view.hideMemo()
        // Free means a final price of zero or below; with no preview yet this is false.
        val free = preview?.finalPrice?.let { it.isZero() || it.isNegative() } ?: false
        // The order matters: a guest gets the guest buttons even when the total is free, and a
        // free total hides the Google Pay button even when Google Pay is the chosen method.
        when {
            !isLoggedIn -> view.showGuestCheckoutButtons()
            free -> view.showOnlyCompleteBookingButton()
            paymentMethod != null && paymentMethod.isGooglePay() -> view.showOnlyGooglePayButton()
            else -> view.showOnlyPurchaseButton()
        }
    }

    /** Asks the server for the price of what is chosen; a promo code it refuses is dropped and said so. */
    private fun loadPreview() {
        // The vehicle size id, if there is one, goes first; for example, size s1 with upgrades a1
        // and a2 sends [s1, a1, a2].
        val addOnIds = listOfNotNull(vehicleSize?.id) + addOns.map { it.id }
        // Captured now so that showPreview judges a coupon error against the code this request
        // carried, even if couponCode changes before the answer arrives.
        val enteredCode = couponCode
        bookingsRepository.getBookingPreview(option.id, currency, addOnIds, enteredCode)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ state ->
                when (state) {
                    is RequestState.Success -> showPreview(state.data, enteredCode)
                    is RequestState.Error -> {
                        view?.hidePromoCodeLoading()
                        // A sold_out answer shows the time-unavailable error; other API errors
                        // only stop the promo spinner.
                        if (state.apiError?.code == "sold_out") view?.showTimeUnavailableError()
                    }
                    is RequestState.Loading -> Unit
                }
            }, { view?.hidePromoCodeLoading() })
            .addTo(disposables)
    }

    private fun showPreview(preview: PreviewModel, enteredCode: String?) {
        val view = view ?: return
        this.preview = preview
        // A coupon error clears the code only when this request sent one, so the next preview goes
        // out without it.
        if (preview.warning.hasCouponError && enteredCode != null) {
            couponCode = null
            view.showInvalidCouponError()
        }
        val appliedCode = preview.couponCode
        // The promo line needs both an applied code and a nonzero discount. A code with a zero
        // amount shows the add-promo prompt instead.
        if (appliedCode != null && !preview.couponAmount.isZero()) {
            view.showPromoCode(appliedCode, "-" + preview.couponAmount.formatWithSign())
        } else {
            view.showAddPromoCode()
        }
        // The fee and goodwill come from the chosen rate's breakdown and the credits from the
        // preview. Each is null when zero, and the section hides when all three are null. Goodwill
        // and credits get a leading minus.
        val fees = option.breakdownPrice.convenienceFee.takeUnless { it.isZero() }?.formatWithSign()
        val goodwill = option.breakdownPrice.goodwillCredit.takeUnless { it.isZero() }?.let { "-" + it.formatWithSign() }
        val credits = preview.userCreditAmount.takeUnless { it.isZero() }?.let { "-" + it.formatWithSign() }
        if (fees == null && goodwill == null && credits == null) view.hideFeesAndCredits() else view.showFeesAndCredits(fees, goodwill, credits)
        view.showTotal(preview.finalPrice.formatWithSign())
        // Redrawn here because whether the total is free decides which buttons show.
        showPaymentMethod()
    }

    fun sendPageAnalytics() {
        view?.trackPageView(hashMapOf("LocationId" to quote.location.id, "PurchaseOptionId" to option.id))
    }

    fun onCurrentRateClick() = onLocationClick()

    fun onLocationClick() {
        view?.navigateToParkingFacility(searchQuote, coordinates)
    }

    fun onFeesInfoClick() {
        val view = view ?: return
        when {
            // An event with no goodwill credit gets the event tooltip, an event with one gets the
            // transient-event tooltip, and a quote without an event gets the transient one.
            quote.event != null && option.breakdownPrice.goodwillCredit.isZero() -> view.showEventFeesTooltip()
            quote.event != null -> view.showTransientEventFeesTooltip()
            else -> view.showTransientFeesTooltip()
        }
    }

    fun onPromoCodeClick() {
        view?.showPromoCodeInputDialog()
    }

    fun onPromoCodeEntered(promoCode: String) {
        // Blank input leaves the current code in place; otherwise the trimmed code replaces it and
        // the price is requested again.
        if (promoCode.isBlank()) return
        couponCode = promoCode.trim()
        view?.showPromoCodeLoading()
        loadPreview()
    }

    fun onParkingOptionClick(position: Int, option: ParkingRate) {
        // Unavailable options are ignored. A new rate clears the size and upgrades, which belong
        // to the old rate's lists, and the required fields and price are redone.
        if (!option.isAvailable) return
        this.option = option
        vehicleSize = null
        addOns.clear()
        view?.trackClick("ParkingOption", position)
        showOption()
        showRequiredFields()
        loadPreview()
    }

    fun onParkingOptionVisible(position: Int, option: ParkingRate) {
        view?.trackImpression("ParkingOption", position)
    }

    fun onParkingOptionHeaderClick(expanded: Boolean) {
        // expanded is the header's state before the click: an expanded header collapses and a
        // collapsed one expands.
        if (expanded) view?.showParkingOptionCollapsed(option.name, option.basePrice.formatWithSign()) else view?.showParkingOptionExpanded(true)
    }

    fun onVehicleSizeListItemVisible(visible: ItemEvent<AddOnModel>) {
        view?.trackImpression("VehicleSize", visible.position)
    }

    fun onVehicleSizeListItemClick(item: ItemEvent<AddOnModel>) {
        // Choosing a size can satisfy a required size, which brings back the other fields and the
        // checkout button.
        vehicleSize = item.data
        showRequiredFields()
        loadPreview()
    }

    fun onAddOnsHeaderClick(expanded: Boolean) {
        if (expanded) showAddOnsCollapsed(true) else view?.showAddOnsExpanded(true)
    }

    fun onAddOnClick(position: Int, selected: Boolean, addOn: AddOnModel) {
        // Removing and then adding toggles by id without duplicates. Re-selecting an upgrade moves
        // it to the end of the list.
        addOns.removeAll { it.id == addOn.id }
        if (selected) addOns.add(addOn)
        view?.updateAddOnsData(addOns, option.addOns)
        loadPreview()
    }

    fun onAddOnVisible(position: Int, selected: Boolean, addOn: AddOnModel) {
        view?.trackImpression("AddOn", position)
    }

    fun onTermsAndPrivacyClick() {
        view?.openPrivacyAndTerms()
    }

    fun onPaymentMethodClick() {
        // Guests are sent to sign in instead of to the payment picker.
        if (isLoggedIn) view?.launchSelectPaymentMethodActivity(paymentMethod) else view?.launchLoginActivity()
    }

    fun onPaymentMethodSelected(paymentMethod: PaymentMethodModel) {
        this.paymentMethod = paymentMethod
        showPaymentMethod()
    }

    fun onAddPaymentMethodClick() {
        view?.launchLoginActivity()
    }

    fun onLoggedIn(account: UserAccount) {
        // The account's marketing setting replaces whatever the checkbox held.
        isMarketingAllowed = account.isMarketingAllowed
        view?.hideMarketingOptInCheckBox()
        // The default method and the price are requested again now that the user is signed in.
        loadDefaultPaymentMethod()
        loadPreview()
    }

    fun onMarketingOptInChanged(isChecked: Boolean) {
        isMarketingAllowed = isChecked
    }

    fun onAddLicensePlateClick() {
        view?.launchSelectVehicleActivity(vehicle, !isLoggedIn)
    }

    fun onVehicleSelected(vehicle: VehicleModel) {
        this.vehicle = vehicle
        // guestPlate is left as it is, but plateNumber prefers the vehicle's plate.
        view?.showAddLicensePlate(vehicle.licensePlateNumber)
    }

    fun onGuestVehicleSelected(plate: String) {
        vehicle = null
        guestPlate = plate
        view?.showAddLicensePlate(plate)
    }

    fun onEditTimesClick() {
        val start = option.startTime.formatIsoDateTime()
        val end = option.endTime.formatIsoDateTime()
        // Quotes with an event open a dialog instead of the time picker.
        if (quote.event != null) view?.showChangeTimesForEventDialog(quote.location.name, start, end) else view?.launchTimePickerActivity(start, end)
    }

    /** The location is quoted again for the new times; a location with no rate for them says so. */
    fun onTimesSelected(startTime: String, endTime: String) {
        // Launched in scope, so detachView cancels it.
        scope.launch {
            // runCatching turns any thrown error, including a parse failure, into an error state,
            // which ends in the time-unavailable message.
            val state = runCatching {
                getQuoteAndPricingUseCase(GetQuoteAndPricingUseCase.Params(
                    locationId = quote.location.id,
                    startDateTime = parse(startTime),
                    endDateTime = parse(endTime),
                    venueId = quote.venueId,
                    isEnhancedAirport = quote.isEnhancedAirport
                ))
            }.getOrElse { RequestState.error(it) }
            // A quote with no purchase options counts as unavailable, because initialize would
            // throw on first().
            if (state is RequestState.Success && state.data.quote.purchaseOptions.isNotEmpty()) {
                // The new quote also replaces searchQuote, so the location screen opens with it.
                // The promo code, payment method and vehicle carry over, and start() redraws
                // everything and requests the price again.
                initialize(state.data.quote, state.data, coordinates)
                vehicleSize = null
                addOns.clear()
                earlyBirdConfirmed = false
                start()
            } else {
                view?.showTimeUnavailableError()
            }
        }
    }

    fun onEarlyBirdDialogConfirmed() {
        earlyBirdConfirmed = true
        // Resumes the purchase with the memo saved on the first click.
        onPurchaseClick(memo)
    }

    fun onEarlyBirdDialogCanceled() {
        earlyBirdConfirmed = false
    }

    /**
     * Books at the price the server last gave. A guest pays by Google Pay; a signed-in user with
     * no payment method picks one; Google Pay and PayPal ask their sheet for a nonce first.
     */
    fun onPurchaseClick(memo: String) {
        // The checks run in order: a view, a preview price, the early-bird confirmation, a plate
        // when the rate needs one, and then payment.
        val view = view ?: return
        this.memo = memo
        // Without a preview the click does nothing, not even tracking.
        val preview = preview ?: return
        if (quoteAndPricing.pricing.isEarlyBird && !earlyBirdConfirmed) return view.showEarlyBirdDialog(quoteAndPricing.pricing)
        if (option.capturePlate && plateNumber.isNullOrBlank()) return view.launchSelectVehicleActivity(vehicle, !isLoggedIn)
        val price = preview.finalPrice.toValue().toPlainString()
        val paymentMethod = paymentMethod
        view.trackClick("Purchase")
        view.showPurchaseButtonLoading()
        when {
            (preview.finalPrice.isZero() || preview.finalPrice.isNegative()) && isLoggedIn -> book(request(null, null, null))
            // A signed-in user without a method is sent to pick one and the spinner stops; a guest
            // goes to Google Pay.
            !isLoggedIn || paymentMethod == null -> if (isLoggedIn) {
                view.hidePurchaseButtonLoading()
                view.launchSelectPaymentMethodActivity(null)
            } else {
                view.requestGooglePayNonce(currency, price, quote.location.name)
            }
            // Wallet methods book only after their nonce arrives in onNonceReceived; cancelling or
            // an error stops the spinner there instead.
            paymentMethod.isGooglePay() -> view.requestGooglePayNonce(currency, price, quote.location.name)
            paymentMethod.isPayPal() -> view.requestPayPalNonce(currency, price, quote.location.name)
            else -> book(request(paymentMethod.id, null, null))
        }
    }

    fun onNonceReceived(nonce: String, email: String?) {
        // The nonce takes the place of a saved method id; email is whatever the wallet sheet
        // returned.
        book(request(null, nonce, email))
    }

    fun onNonceCanceled() {
        view?.hidePurchaseButtonLoading()
    }

    fun onNonceError() {
        view?.hidePurchaseButtonLoading()
        view?.showPurchaseErrorDialog(null, null, false)
    }

    /**
     * Built from the state at booking time. preview!! holds because onPurchaseClick returns early
     * without a preview and preview is never reset. The coupon sent is the one the server applied,
     * not the typed code, and an empty id list or a blank memo goes as null.
     */
    private fun request(paymentMethodId: String?, nonce: String?, email: String?) = BookingRequest(
        purchaseOptionId = option.id,
        finalPrice = preview!!.finalPrice.toValue().toPlainString(),
        addOnOptionIds = (listOfNotNull(vehicleSize?.id) + addOns.map { it.id }).takeIf { it.isNotEmpty() },
        paymentMethodNonce = nonce,
        paymentMethodId = paymentMethodId,
        couponCode = preview?.couponCode,
        plateNumber = plateNumber,
        vehicleId = vehicle?.id,
        email = email,
        expenseMemo = memo.takeIf { it.isNotBlank() },
        venueId = quote.venueId,
        isMarketingAllowed = isMarketingAllowed
    )

    private fun book(request: BookingRequest) {
        bookingsRepository.bookParking(request)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ state ->
                when (state) {
                    is RequestState.Success -> onBooked(state.data)
                    is RequestState.Error -> {
                        // A sold_out answer shows the time-unavailable error. Other errors open
                        // the error dialog, whose last argument is true unless NetworkUtils calls
                        // the failure a network error.
                        view?.hidePurchaseButtonLoading()
                        if (state.apiError?.code == "sold_out") view?.showTimeUnavailableError()
                        else view?.showPurchaseErrorDialog(null, null, !NetworkUtils.isNetworkError(state.throwable))
                    }
                    is RequestState.Loading -> Unit
                }
            }, {
                // Errors from the stream itself open the dialog with false.
                view?.hidePurchaseButtonLoading()
                view?.showPurchaseErrorDialog(null, null, false)
            })
            .addTo(disposables)
    }

    private fun onBooked(booking: Booking) {
        view?.hidePurchaseButtonLoading()
        // isForResult chooses between handing the booking back and opening its parking pass.
        if (isForResult) view?.returnBookingResult(booking) else view?.launchParkingPassActivity(booking)
    }

    /** The time picker hands back clock times without an offset. */
    private fun parse(dateTime: String): ZonedDateTime =
        runCatching { ZonedDateTime.parse(dateTime) }.getOrElse { LocalDateTime.parse(dateTime).atZone(ZoneId.systemDefault()) }
}

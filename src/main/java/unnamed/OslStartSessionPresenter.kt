/*
 * Drives the screen that starts an on-street or lot session, or extends a ticket when init is
 * given one. start subscribes to the view's list clicks and loads the preview and, separately, the
 * profile, vehicles and default payment method, caching each in a field. Taps on rates, sizes and
 * add-ons update those fields and the view, and activity results come back through the on-Result
 * callbacks. onSlideComplete checks the cached state in a fixed order, then either asks for the
 * first missing piece or sends the purchase or extend request, guarded by isPurchasing.
 */
package unnamed

import com.eldezo.driverApp.core.ui.PaymentMethodView
import com.ixlarix.android.sdk.location.Location
import com.ixlarix.android.sdk.ticket.Ticket
import com.ixlarix.android.sdk.ticket.preview.TicketPreview
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.rx2.rxSingle
import java.time.ZonedDateTime
import java.util.HashMap

/**
 * Starts an on-street or lot session at a location, or extends a ticket's: the server's preview
 * gives the location and its rates (ends it quotes from now; when extending, only those after the
 * ticket's end), or the driver picks a custom end. A chosen rate shows its vehicle sizes and
 * optional add-ons and the purchase slider. Buying needs a signed-in user with a verified phone,
 * a vehicle and a payment method; each missing one is asked for first. The bought (or extended)
 * ticket opens once the success dialog is done.
 */
class OslStartSessionPresenter(
    private val ticketsRepository: TicketsRepository,
    private val userRepository: UserRepository,
    private val paymentMethodsRepository: PaymentMethodsRepository,
    private val vehicleApi: VehicleApi,
    private val authenticationManager: AuthenticationManager,
    private val purchaseOslTicketUseCase: PurchaseOslTicketUseCase,
    private val extendTicketUseCase: ExtendTicketUseCase
) : RxBasePresenter<OslStartSessionView>() {

    /**
     * Empty until init runs. init must come before start, since loadPreview sends this id as it
     * stands.
     */
    private var locationId: String = ""
    /**
     * Non-null means extend mode; isExtend and every extend branch read this field.
     */
    private var ticket: Ticket? = null
    private var preview: TicketPreview? = null
    /**
     * The preview's quotes as rate items, kept so the list can be shown again after a deselect or
     * a canceled extend.
     */
    private var rates: List<RateItem> = emptyList()
    /**
     * start shows this rate again if one is set, and showPreview keeps the list hidden while it is
     * set.
     */
    private var selectedRate: RateItem? = null
    private var vehicleSize: AddOnModel? = null
    private val optionalAddOnIds = mutableListOf<String>()
    private var account: AccountModel? = null
    /**
     * The vehicle load picks a default only while this is null, so a vehicle chosen earlier is not
     * overwritten.
     */
    private var vehicle: VehicleModel? = null
    private var paymentMethod: PaymentMethodModel? = null
    private var couponCode: String? = null
    /**
     * Makes a second slide do nothing while a request runs; cleared on success or failure.
     */
    private var isPurchasing = false
    private val optionMapper = QuoteOnDemandMapper(AmenityFeatureMapper(), OptionMapper())

    private val isExtend get() = ticket != null
    private val isLoggedIn get() = authenticationManager.isLoggedInNow()

    fun init(locationId: String?, ticket: Ticket?) {
        this.ticket = ticket
        // The ticket's location takes precedence over the passed id; with neither, the id is
        // empty.
        this.locationId = ticket?.getLocation()?.id ?: locationId.orEmpty()
    }

    fun pageName() = if (isExtend) "Extend Session" else "Start Session"

    fun start() {
        val view = view ?: return
        if (isExtend) view.showExtendUi() else view.showStartUi()
        if (isExtend) view.hidePromoCode()
        view.rateListItemClick().subscribe { onRateClick(it.data) }.addTo(disposables)
        view.customRateListItemClick().subscribe { onCustomRateClick() }.addTo(disposables)
        view.vehicleSizeListItemClick().subscribe { onVehicleSizeClick(it.data) }.addTo(disposables)
        view.optionalAddOnListItemClick().subscribe { onOptionalAddOnClick(it) }.addTo(disposables)
        loadPreview()
        loadAccount()
        selectedRate?.let { showSelectedRate(it) }
    }

    fun pause() {}

    fun resume() {}

    fun sendPageAnalytics() {}

    private fun loadPreview() {
        // Sends the coupon code current at this moment; a later promo code result does not reload
        // the preview.
        ticketsRepository.getTicketPreview(locationId, false, couponCode)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ state ->
                when (state) {
                    is RequestState.Success -> showPreview(state.data)
                    is RequestState.Error -> state.apiError?.message?.let { view?.showMessage(it) } ?: view?.showDefaultErrorMessage()
                    else -> Unit
                }
            }, { view?.showDefaultErrorMessage() })
            .addTo(disposables)
    }

    private fun showPreview(preview: TicketPreview) {
        val view = view ?: return
        this.preview = preview
        val location = preview.location
        view.updateLocationDetails(sellerName(location), location.name, listOf(location.address1, location.city).joinToString(", "))
        view.updateGallery(location.photos.sortedBy { it.position }.map { it.sizes.gallery.url })
        view.updateNeedToKnowDescription(needToKnow(location))
        // In extend mode, the ticket's maxEnd is parsed and rates whose end is not after it are
        // dropped. For example, with an 18:00 end, a rate ending at 18:00 is removed and one
        // ending at 19:00 is kept. In start mode currentEnd is null and every rate stays.
        val currentEnd = ticket?.getScheduledEndQuote()?.maxEnd?.let(ZonedDateTime::parse)
        rates = preview.quotes.flatMap(optionMapper::map)
            .filter { currentEnd == null || it.endDateTime.isAfter(currentEnd) }
            .map(::RateItem)
        if (selectedRate == null) view.showRateSelectList(rates)
    }

    private fun sellerName(location: Location) = location.seller?.name?.takeIf { it.isNotBlank() } ?: location.name

    /**
     * Disclaimers are joined one per line; if the result is blank, the location description is
     * used instead.
     */
    private fun needToKnow(location: Location) =
        location.onDemandDisclaimers.joinToString("\n").takeIf { it.isNotBlank() } ?: location.description

    private fun loadAccount() {
        val ticket = ticket
        if (ticket != null) {
            // an extension keeps the ticket's vehicle and payment method
            ticket.getVehicle()?.let { view?.showVehicle(it.licensePlateNumber, null) }
            view?.updatePaymentMethod(PaymentMethodView.MODE_WITH_PAYMENT_METHOD, null)
            // Returning here leaves account, vehicle and paymentMethod null in extend mode.
            // onSlideComplete reaches extend before checking any of them.
            return
        }
        // Signed out: the add-vehicle and sign-in-required states show at once, with no network
        // call.
        if (!isLoggedIn) {
            view?.hideVerifyPhoneButton()
            view?.showAddVehicle(true)
            view?.updatePaymentMethod(PaymentMethodView.MODE_SIGN_IN_REQUIRED, null)
            return
        }
        // The three loads run independently and may finish in any order, each writing only its own
        // field. A profile error is ignored and leaves account null.
        userRepository.fetchUserProfile(false)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ state -> if (state is RequestState.Success) showAccount(state.data) }, {})
            .addTo(disposables)
        rxSingle { vehicleApi.loadVehicles(false) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ state ->
                val vehicles = (state as? RequestState.Success)?.data.orEmpty()
                // Prefers the vehicle flagged default, then the first one. With no vehicles or a
                // failed load, vehicle stays null and the add-vehicle prompt shows.
                if (vehicle == null) vehicle = vehicles.firstOrNull { it.isDefault } ?: vehicles.firstOrNull()
                showVehicle()
            }, { showVehicle() })
            .addTo(disposables)
        paymentMethodsRepository.getDefaultPaymentMethod(true)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ state ->
                if (state is RequestState.Success && paymentMethod == null) paymentMethod = state.data
                // A Loading state leaves the view unchanged. Any other state, errors included,
                // shows the current method or the add-payment mode.
                if (state !is RequestState.Loading) showPaymentMethod()
            }, { showPaymentMethod() })
            .addTo(disposables)
    }

    private fun showAccount(account: AccountModel) {
        this.account = account
        view?.showVerifyPhoneButton(account.isPhoneVerified)
    }

    private fun showVehicle() {
        val vehicle = vehicle
        if (vehicle != null) view?.showVehicle(vehicle.licensePlateNumber, vehicle.label.takeIf { it.isNotBlank() })
        else view?.showAddVehicle(!isLoggedIn)
    }

    private fun showPaymentMethod() {
        val paymentMethod = paymentMethod
        view?.updatePaymentMethod(
            if (paymentMethod != null) PaymentMethodView.MODE_WITH_PAYMENT_METHOD else PaymentMethodView.MODE_ADD_PAYMENT,
            paymentMethod
        )
    }

    private fun onRateClick(item: RateItem) {
        if (item == selectedRate) {
            // the chosen rate tapped again: back to the list
            selectedRate = null
            view?.showRateSelectList(rates)
            view?.hidePurchaseSlider()
        } else {
            // A different rate starts with no size and no optional add-ons, since the earlier
            // picks were made against another rate's options.
            vehicleSize = null
            optionalAddOnIds.clear()
            showSelectedRate(item)
        }
    }

    private fun showSelectedRate(item: RateItem) {
        val view = view ?: return
        selectedRate = item
        val option = item.option
        val description = preview?.location?.let(::needToKnow)
        // The flags tell the view which sections to show: vehicle sizes, optional add-ons, and
        // need-to-know text, the last only when the location yields non-blank text.
        view.showRateItemSelected(item, option.vehicleSizeAddOns.isNotEmpty(), option.optionalAddOns.isNotEmpty(), !description.isNullOrBlank())
        view.updateVehicleSizes(vehicleSize, option.vehicleSizeAddOns)
        view.updateOptionalAddOns(option.optionalAddOns, optionalAddOnIds)
        view.showPurchaseSlider()
    }

    private fun onCustomRateClick() {
        val ticket = ticket
        // Extend mode passes the ticket. Start mode needs the loaded preview and does nothing
        // until it has arrived.
        if (ticket != null) view?.launchExtendCustomEndTimeActivity(ticket)
        else preview?.let { view?.launchCustomEndTimeActivity(it) }
    }

    private fun onVehicleSizeClick(size: AddOnModel) {
        vehicleSize = size
        view?.updateVehicleSizes(size, selectedRate?.option?.vehicleSizeAddOns.orEmpty())
    }

    private fun onOptionalAddOnClick(item: SelectableListItem<AddOnModel>) {
        // Toggles the id: remove returns false when the id was absent, and then it is added.
        if (!optionalAddOnIds.remove(item.data.id)) optionalAddOnIds.add(item.data.id)
        view?.updateOptionalAddOns(selectedRate?.option?.optionalAddOns.orEmpty(), optionalAddOnIds)
    }

    fun onQuoteResult(quote: QuoteModel) {
        // Only the quote's first on-demand option is used. A quote with none shows the
        // not-available error and keeps the current selection.
        val option = quote.onDemandOptions.firstOrNull()
        if (option == null) {
            view?.showRateNotAvailableError()
            return
        }
        vehicleSize = null
        optionalAddOnIds.clear()
        showSelectedRate(RateItem(option))
    }

    fun onExtendCanceled() {
        if (selectedRate == null) view?.showRateSelectList(rates)
    }

    fun onBackClick() {
        view?.closeActivity()
    }

    fun onImageClick(position: Int) {
        val photos = preview?.location?.photos?.sortedBy { it.position }?.map { it.sizes.gallery.url } ?: return
        view?.showImageViewer(position, photos)
    }

    fun onImageVisible(position: Int) {}

    fun onInfoClick() {
        preview?.location?.let { view?.showMoreInfoTooltip(sellerName(it)) }
    }

    fun onPromoCodeClick() {
        view?.launchPromoCodeOrValidationActivity(locationId)
    }

    fun onPromoCodeResult(promoCode: String) {
        couponCode = promoCode
        view?.showValidPromoCode(promoCode)
    }

    fun onVerifyPhoneClick() {
        account?.let { view?.launchVerifyPhoneActivityFromVerifyButton(it) }
    }

    fun onVerifyPhoneResult(account: AccountModel) {
        showAccount(account)
    }

    /** A tap on the payment method. */
    fun onStartParkingClick() {
        // Signed in, the selector opens with the current method; signed out, sign-in comes first.
        if (isLoggedIn) view?.launchSelectPaymentActivity(paymentMethod) else view?.launchLoginActivityFromAddPayment()
    }

    fun onVehicleClick() {
        val account = account
        when {
            !isLoggedIn -> view?.launchLoginActivityFromAddVehicle()
            // A loaded but unverified account must verify before adding a vehicle. If the profile
            // has not loaded yet, the selector opens directly.
            account != null && !account.isPhoneVerified -> view?.launchVerifyPhoneActivityFromAddVehicle(account)
            else -> view?.launchSelectVehicleActivity(vehicle?.id ?: -1L)
        }
    }

    fun onLoginResult(account: AccountModel) {
        // onSignedIn starts reloading the profile, vehicles and payment method, then shows the
        // returned account without waiting for them.
        onSignedIn(account)
        // Phone verification comes first, then payment selection if no method is held.
        // paymentMethod is checked synchronously, before the reload started in onSignedIn can
        // deliver.
        if (!account.isPhoneVerified) view?.launchVerifyPhoneActivityFromLoginButton(account)
        else if (paymentMethod == null) view?.launchSelectPaymentActivity(null)
    }

    fun onLoginVerifyResult(account: AccountModel) {
        showAccount(account)
        if (paymentMethod == null) view?.launchSelectPaymentActivity(null)
    }

    fun onAddVehicleLoginResult(account: AccountModel) {
        onSignedIn(account)
        if (!account.isPhoneVerified) view?.launchVerifyPhoneActivityFromAddVehicle(account)
        else view?.launchSelectVehicleActivity(vehicle?.id ?: -1L)
    }

    fun onAddVehicleVerifyResult(account: AccountModel) {
        showAccount(account)
        view?.launchSelectVehicleActivity(vehicle?.id ?: -1L)
    }

    private fun onSignedIn(account: AccountModel) {
        loadAccount()
        showAccount(account)
    }

    fun onPaymentMethodSelected(paymentMethod: PaymentMethodModel) {
        this.paymentMethod = paymentMethod
        showPaymentMethod()
    }

    fun onVehicleSelected(vehicle: VehicleModel) {
        this.vehicle = vehicle
        showVehicle()
    }

    /** The slider: buys the chosen rate, or extends the ticket to it, once what it needs is there. */
    fun onSlideComplete() {
        val view = view ?: return
        val rate = selectedRate
        val account = account
        val vehicle = vehicle
        val paymentMethod = paymentMethod
        val ticket = ticket
        // Checks run in this order, so the first unmet need is the one asked for: rate, then
        // extend (which needs nothing more), sign-in, loaded profile, verified phone, vehicle,
        // payment method. For example, a verified user with neither a vehicle nor a payment method
        // gets the vehicle selector first.
        when {
            isPurchasing -> return
            rate == null -> view.showRateNotAvailableError()
            // return skips the slider reset below, so the slider stays completed while the request
            // runs; the same holds for purchase.
            ticket != null -> return extend(ticket, rate)
            !isLoggedIn -> view.launchLoginActivityFromAddPayment()
            account == null -> {
                view.showDefaultErrorMessage()
                loadAccount()
            }
            !account.isPhoneVerified -> view.launchVerifyPhoneActivityFromVerifyButton(account)
            vehicle == null -> view.launchSelectVehicleActivity(-1L)
            paymentMethod == null -> view.launchSelectPaymentActivity(null)
            else -> return purchase(rate, vehicle, paymentMethod)
        }
        // Each branch that only asks for something resets the slider so it can be slid again.
        view.resetPurchaseSlider()
    }

    private fun purchase(rate: RateItem, vehicle: VehicleModel, paymentMethod: PaymentMethodModel) {
        // The chosen size's id, if any, comes first, then the optional add-ons in tap order. An
        // empty list is sent as null.
        val addOnIds = listOfNotNull(vehicleSize?.id) + optionalAddOnIds
        val params = PurchaseOslTicketUseCase.Params(
            locationId, rate.option.id, listOf(rate.option.id), addOnIds.takeIf { it.isNotEmpty() },
            vehicle.id, paymentMethod.id, couponCode
        )
        subscribeToTicket(purchaseOslTicketUseCase.execute(params), false)
    }

    private fun extend(ticket: Ticket, rate: RateItem) {
        subscribeToTicket(extendTicketUseCase.execute(ExtendTicketUseCase.ExtendParams(ticket.id, rate.option.id)), true)
    }

    private fun subscribeToTicket(request: Observable<RequestState<Ticket>>, isExtend: Boolean) {
        // Set before subscribing, so a slide during the request returns early.
        isPurchasing = true
        request.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ state ->
                when (state) {
                    is RequestState.Success -> onTicketDone(state.data, isExtend)
                    is RequestState.Error -> onTicketFailed(state.apiError?.message)
                    else -> Unit
                }
            }, { onTicketFailed(null) })
            .addTo(disposables)
    }

    private fun onTicketDone(ticket: Ticket, isExtend: Boolean) {
        isPurchasing = false
        val view = view ?: return
        // The ticket opens only when the success dialog's callback runs. An extension returns OK
        // to the caller, while a purchase opens the active ticket and closes this screen. The
        // callback reads this.view again because the view may be detached by then.
        view.showSuccessDialog("", pageName(), "FrictionFreeFlow", HashMap(), isExtend) {
            if (isExtend) {
                this.view?.closeActivityWithResultOk()
            } else {
                this.view?.launchActiveTicketActivity(ticket, true)
                this.view?.closeActivity()
            }
        }
    }

    private fun onTicketFailed(message: String?) {
        isPurchasing = false
        val view = view ?: return
        view.resetPurchaseSlider()
        // A server message is shown as it is; without one, the generic payment error is shown.
        if (message != null) view.showMessage(message) else view.showDefaultPaymentError()
    }
}

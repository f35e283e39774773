/*
 * Drives the active-session screen from one Ticket, so initialize must run before any other call.
 * start fills the view from the ticket's location and starts two independent loads, the price
 * estimate and the payment method, delivered on the main thread. ticket and paymentMethod are
 * shared across callbacks, and a payment-method change replaces both with confirmed values.
 * onSlideComplete checks Bluetooth and location, asks the view to open the exit gate and turns the
 * result into a dialog. Subscriptions are added to disposables.
 */
package unnamed

import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import com.eldezo.driverApp.core.ui.PaymentMethodView
import com.ixlarix.android.sdk.location.Location
import com.ixlarix.android.sdk.ticket.Ticket
import driverapp.eldezo.com.core.util.BarcodeType
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import java.time.ZoneId
import java.time.ZonedDateTime
import java.util.UUID

/**
 * A started Bluetooth session: its time so far, the estimate of its price until now, the payment
 * method it is charged to, and the exit gate, whose opening ends it.
 */
class BleActiveSessionPresenter(
    private val paymentMethodsRepository: PaymentMethodsRepository,
    private val ticketsRepository: TicketsRepository,
    private val estimatePriceUseCase: EstimatePriceUseCase,
    private val locationModelMapper: Mapper<Location, LocationModel>
) : BasePresenter2<BleActiveSessionView>() {

    private lateinit var ticket: Ticket
    /**
     * Null means no method known yet, which shows the add-payment mode.
     */
    private var paymentMethod: PaymentMethodModel? = null

    fun initialize(ticket: Ticket) {
        this.ticket = ticket
    }

    fun start() {
        val view = view ?: return
        val location = locationModelMapper.map(ticket.getLocation())
        val parkingId = ticket.onSiteTicketId
        // A non-blank on-site id takes the address's place; null or blank falls back to name and
        // address.
        if (parkingId.isNullOrBlank()) view.updateLocationDetails(location.name, location.address)
        else view.updateLocationDetailsWithParkingId(parkingId, location.name)
        location.photos.firstOrNull()?.let(view::showToolbarImage)
        // Null or blank disclaimers hide the section.
        location.onDemandDisclaimers?.takeIf { it.isNotBlank() }?.let(view::showDisclaimers) ?: view.hideDisclaimers()
        val steps = with(location.validations) {
            // The first enabled option among D, C, E wins even with no steps: D disabled and C
            // enabled but empty hides the list although E has steps.
            listOf(validationOptionD, validationOptionC, validationOptionE).firstOrNull { it.enabled }?.steps.orEmpty()
        }
        if (steps.isEmpty()) view.hideValidationSteps() else view.showValidationSteps(steps)
        if (location.onDemandIntegrations.bleFlash.isEnabled) view.showFlashScanQrCodeMessage() else view.hideFlashScanQrCodeMessage()
        view.hideGateNotOpeningMessage()
        // The ticket's start instant is passed in epoch milliseconds; parkingStart must carry an
        // offset or zone, or parse throws DateTimeParseException.
        view.updateTimer(ZonedDateTime.parse(ticket.parkingStart).toInstant().toEpochMilli())
        view.showEndParkingButton(true)
        updateBanners()
        loadEstimate()
        loadPaymentMethod()
    }

    fun sendPageAnalytics() {
        view?.trackPageView(hashMapOf("TicketId" to ticket.id.toString()))
    }

    /** The server's price of the time parked so far, both times in the location's zone. */
    private fun loadEstimate() {
        val location = ticket.getLocation()
        // Falls back to the device's zone when the location has none; an unknown zone id makes
        // ZoneId.of throw.
        val zone = location.timezone?.let { ZoneId.of(it) } ?: ZoneId.systemDefault()
        // Start and now share one zone, e.g. a start of 09:00Z at a UTC-5 location becomes
        // 04:00-05:00.
        val start = ZonedDateTime.parse(ticket.parkingStart).withZoneSameInstant(zone)
        estimatePriceUseCase.execute(EstimatePriceUseCase.Params(location.id, start, ZonedDateTime.now(zone)))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ state ->
                when (state) {
                    is RequestState.Loading -> {}
                    is RequestState.Success -> showEstimate(state.data)
                    is RequestState.Error -> view?.showTotalDescription(true)
                }
            }, { view?.showTotalDescription(true) })
            .addTo(disposables)
    }

    private fun showEstimate(price: Price) {
        val view = view ?: return
        view.updateTotal(price.formatWithSign())
        view.updatePricingListItems(listOf(PricingListItemModel(0, price)))
        view.showTotalDescription(false)
    }

    private fun loadPaymentMethod() {
        val id = ticket.paymentMethodId
        // Without a method on the ticket no request is made, and the add mode shows at once.
        if (id == null) {
            showPaymentMethod()
            return
        }
        paymentMethodsRepository.observePaymentMethod(id, true)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ state ->
                if (state is RequestState.Success && paymentMethod == null) paymentMethod = state.data
                // Only the first Success is stored, so later emissions, and a method picked
                // through onPaymentMethodSelected before this load returns, are not overwritten;
                // any non-loading state, errors included, then refreshes the row from whatever
                // paymentMethod holds.
                if (state !is RequestState.Loading) showPaymentMethod()
            }, { showPaymentMethod() })
            .addTo(disposables)
    }

    private fun showPaymentMethod() {
        val paymentMethod = paymentMethod
        val mode = if (paymentMethod == null) PaymentMethodView.MODE_ADD_PAYMENT else PaymentMethodView.MODE_WITH_PAYMENT_METHOD
        view?.showPaymentMethod(mode, paymentMethod)
    }

    /**
     * A device without a Bluetooth adapter counts as disabled, so the banner stays shown.
     */
    private fun isBluetoothEnabled(): Boolean = BluetoothAdapter.getDefaultAdapter()?.isEnabled ?: false

    private fun updateBanners() {
        val view = view ?: return
        view.showEnableBluetoothBanner(!isBluetoothEnabled())
        view.showEnableLocationBanner(!view.isLocationPermissionEnabled())
    }

    fun onBackClick() {
        view?.closeActivity(false)
    }

    /** The summary expands and collapses itself; its rows carry nothing more to act on. */
    fun onPricingItemSelected(item: PricingListItemModel) {}

    fun onViewDetailsClick() {}

    fun onHideDetailsClick() {}

    @SuppressLint("MissingPermission")
    fun onEnableBluetoothClick() {
        BluetoothAdapter.getDefaultAdapter()?.enable()
        updateBanners()
    }

    fun onEnableLocationClick() {
        val view = view ?: return
        // With permission granted, the remaining step is enabling the location service; otherwise
        // the permission comes first.
        if (view.isLocationPermissionEnabled()) view.requestEnableLocationService() else view.requestLocationPermission()
    }

    fun onPermissionGranted() {
        updateBanners()
    }

    fun onPaymentMethodClick() {
        view?.launchSelectPaymentMethodActivity(paymentMethod)
    }

    /** The session's charge goes to the chosen method: the server keeps it on the ticket. */
    fun onPaymentMethodSelected(paymentMethod: PaymentMethodModel) {
        // ticket and paymentMethod change only on Success, so a failed update keeps the old method
        // shown alongside the error message.
        ticketsRepository.updateTicketPaymentMethod(ticket.id, ticket.type, paymentMethod.id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ state ->
                when (state) {
                    is RequestState.Loading -> {}
                    is RequestState.Success -> {
                        ticket = state.data
                        this.paymentMethod = paymentMethod
                        showPaymentMethod()
                    }
                    is RequestState.Error -> view?.showDefaultErrorMessage()
                }
            }, { view?.showDefaultErrorMessage() })
            .addTo(disposables)
    }

    /** The estimate of another end time. */
    fun onEndParkingClick() {
        view?.launchEstimateTotalActivity(ticket.getLocation(), ticket.parkingStart)
    }

    fun onContactSupportClick() {
        view?.showContactUsDialog()
    }

    /** The gate's reader scans the parker's token from the screen instead (Flash locations). */
    fun onFlashScanClick() {
        // A missing integration, token list or first token leads to the error dialog instead.
        val token = ticket.getUserIntegration()?.getTokens()?.firstOrNull()?.token
        if (token == null) {
            view?.showErrorDialog(0, ticket.id)
            return
        }
        view?.launchScanCodeViewerActivity(BarcodeType.QR, token, ticket.getLocation().name)
    }

    /** With Bluetooth and location on, the exit gate opens and the session ends. */
    fun onSlideComplete() {
        val view = view ?: return
        // Both are required; otherwise the banners refresh, the dialog explains, and the slider
        // resets so the parker can slide again.
        if (!isBluetoothEnabled() || !view.isLocationPermissionEnabled()) {
            updateBanners()
            view.showTurnOnBluetoothAndLocationDialog()
            view.resetEndParkingButton()
            return
        }
        view.hideGateNotOpeningMessage()
        // No schedulers are added here, so the callbacks run on whatever thread the view's Single
        // emits on.
        view.openExitGate(ticket.id)
            .subscribe({ result -> onGateResult(result) }, {
                this.view?.resetEndParkingButton()
                this.view?.showGateNotOpeningMessage()
                this.view?.showErrorDialog(0, ticket.id)
            })
            .addTo(disposables)
    }

    private fun onGateResult(result: OnDemandGateResponse) {
        val view = view ?: return
        // Only success closes the screen, with completed true, once the success dialog's delay
        // finishes; each dialog gets a fresh random page UUID.
        if (result is AuthResult.Success) {
            view.showSuccessDialog(UUID.randomUUID().toString(), "EndSessionSuccess", "FrictionFreeFlow", hashMapOf("TicketId" to ticket.id.toString())) {
                this.view?.closeActivity(true)
            }
            return
        }
        // Every other result resets the slider for another attempt.
        view.resetEndParkingButton()
        when (result) {
            AuthResult.Idle -> {
                updateBanners()
                view.showTurnOnBluetoothAndLocationDialog()
            }
            AuthResult.Cancelled -> view.requestLocationPermission()
            // Failure and Loading both suggest restarting Bluetooth.
            AuthResult.Failure, AuthResult.Loading -> {
                view.showGateNotOpeningMessage()
                view.showRestartBluetoothDialog()
            }
            else -> {
                view.showGateNotOpeningMessage()
                view.showErrorDialog(0, ticket.id)
            }
        }
    }
}

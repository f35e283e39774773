/*
 * Drives the active-session screen for one ticket. initialize must run before start or any click
 * handler, since ticket is lateinit. The presenter keeps the latest ticket it has received, from
 * initialize, the server after an extension or vehicle change, or a scan. showTicket redraws the
 * whole screen from that ticket. Most calls run on the io scheduler, report on the main thread,
 * and are added to disposables.
 */
package unnamed

import com.ixlarix.android.sdk.ticket.Ticket
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import java.time.ZonedDateTime

/**
 * The active on-street or lot session: shows the ticket the server keeps, changes its vehicle,
 * takes a validation, and ends it early on a cheaper quote (ExtendTicketUseCase extends to that
 * quote, then closes), or plainly when there is none.
 */
class SessionPresenter(
    private val ticketsRepository: TicketsRepository,
    private val extendTicketUseCase: ExtendTicketUseCase
) : RxBasePresenter<ActiveSessionView>() {

    private lateinit var ticket: Ticket
    /**
     * Cleared once the notifications dialog has been shown, so a later start does not ask again.
     */
    private var isNewTicket = false

    fun initialize(isNewTicket: Boolean, ticket: Ticket) {
        this.isNewTicket = isNewTicket
        this.ticket = ticket
    }

    fun start() {
        showTicket(ticket)
        // A failed validation check is ignored; the screen just does not show the validated state.
        ticketsRepository.hasValidatedTicket(ticket.id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ if (it) view?.showTicketValidated() }, {})
            .addTo(disposables)
        // A new ticket asks once for notifications, so its ending reminder can show.
        if (isNewTicket && view?.areNotificationsEnabled() == false) {
            isNewTicket = false
            view?.showTurnOnNotificationsDialog(ticket)
        }
    }

    fun onResume() {
        // Runs on each resume, so a notification setting changed outside the screen is reflected
        // when the driver comes back.
        if (view?.areNotificationsEnabled() == true) view?.showNotificationsEnabled() else view?.showNotificationsDisabled()
    }

    fun sendPageAnalytics() {}

    private fun showTicket(ticket: Ticket) {
        // With no view bound nothing is drawn; the next showTicket draws the current ticket again.
        val view = view ?: return
        val location = ticket.getLocation()
        view.showLocationDetails(location.name, location.address1, location.id)
        view.showTicketId(ticket.id.toString())
        location.photos.firstOrNull()?.let { view.showToolbarImage(it.sizes.gallery.url) }
        // The ticket's disclaimers come first, then the location's on-demand ones, one per line.
        val disclaimers = ticket.disclaimers + location.onDemandDisclaimers
        if (disclaimers.isEmpty()) view.hideDisclaimers() else view.showDisclaimers(disclaimers.joinToString("\n"))

        // With no end time, the end text is empty and no countdown starts.
        val end = endTime(ticket)
        view.showStartAndEnd(ZonedDateTime.parse(ticket.parkingStart).formatDayDateTime(), end?.formatDayDateTime() ?: "")
        // When the time is up the server charges the ticket.
        end?.let { view.startCountDownTimer(it.toEpochMillis()) { this.view?.showPaymentProcessingOverlay() } }

        ticket.getVehicle()?.let { vehicle ->
            val plate = listOfNotNull(vehicle.licensePlateNumber.ifBlank { null }, vehicle.licensePlateState).joinToString(" ")
            view.showVehicle(vehicle.label.ifBlank { plate }, plate.ifBlank { null })
        }
        view.updatePricingListItems(PricingItemsFactory.createPricingItems(ticket))
        view.showTotal(PricingItemsFactory.total(ticket).formatWithSign())
    }

    private fun endTime(ticket: Ticket): ZonedDateTime? =
        (ticket.parkingEnd ?: ticket.getScheduledEndQuote()?.maxEnd)?.let { ZonedDateTime.parse(it) }

    fun onBackClicked() {
        view?.closeActivity()
    }

    fun onExtendSessionClicked() {
        view?.launchExtendSessionActivity(ticket)
    }

    /** Back from extending: the server's ticket, with its new end, is shown. */
    fun onSessionExtended() {
        ticketsRepository.loadTicketRemote(ticket.id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ state ->
                if (state is RequestState.Success) {
                    // The stored ticket is replaced, so later end, vehicle and validation actions
                    // use the extended ticket.
                    ticket = state.data
                    showTicket(ticket)
                } else if (state is RequestState.Error) {
                    view?.showDefaultErrorMessage()
                }
            }, { view?.showDefaultErrorMessage() })
            .addTo(disposables)
    }

    fun onExtendSessionCanceled() {}

    /** A ticket with a scheduled end is offered the cheaper quote of the time used; one without is closed. */
    fun onEndSessionClicked() {
        if (ticket.getScheduledEndQuote() != null) {
            view?.showShowEarlyCheckoutDialog(ticket) { endSession(it) }
        } else {
            endSession(null)
        }
    }

    private fun endSession(cheaperQuote: QuoteModel?) {
        view?.showEndingParkingLoadingDialog()
        extendTicketUseCase.execute(ExtendTicketUseCase.Params(ticket, cheaperQuote))
            .withoutLoading()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ state ->
                view?.hideEndingParkingLoadingDialog()
                // On an error after a cheaper quote was chosen, and when the ticket has an end
                // time, the rate-unavailable error shows that end. Without a quote or an end, the
                // default error message shows instead.
                when (state) {
                    is RequestState.Success -> view?.showParkingEndedSuccessDialog(
                        "ParkingEnded", "Success", hashMapOf("ticket_id" to ticket.id.toString()))
                    is RequestState.Error -> endTime(ticket).takeIf { cheaperQuote != null }
                        ?.let { view?.showRateNotAvailableError(true, it.formatDayDateTime()) }
                        ?: view?.showDefaultErrorMessage()
                    else -> {}
                }
            }, {
                view?.hideEndingParkingLoadingDialog()
                view?.showDefaultErrorMessage()
            })
            .addTo(disposables)
    }

    /** A promo code already on the ticket is replaced by the validation, once the driver agrees. */
    fun onValidationClicked() {
        // Ends with Unit so the same lambda works both called directly and passed to the promo
        // dialog as its confirm action.
        val launchScanner = { view?.launchScannerActivity(ticket.id, ticket.type); Unit }
        if (ticket.couponCode.isNullOrBlank()) launchScanner() else view?.showCancelOriginalPromoDialog(launchScanner)
    }

    fun onTicketScanned(ticket: Ticket) {
        this.ticket = ticket
        showTicket(ticket)
        view?.showTicketValidated()
    }

    fun onVehicleClicked() {
        // -1 is passed when the ticket has no vehicle.
        view?.launchSelectVehicleActivity(ticket.getVehicle()?.id ?: -1)
    }

    fun onVehicleSelected(vehicle: VehicleModel) {
        ticketsRepository.changeVehicle(ticket.id, vehicle.id)
            .withoutLoading()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ state ->
                if (state is RequestState.Success) {
                    ticket = state.data
                    showTicket(ticket)
                } else {
                    view?.showDefaultErrorMessage()
                }
            }, { view?.showDefaultErrorMessage() })
            .addTo(disposables)
    }

    fun onTurnOnNotificationsClicked() {
        view?.showTurnOnNotificationsDialog(ticket)
    }

    fun onViewDetailsClicked() {}

    fun onHideDetailsClicked() {}

    fun onPricingItemVisible(item: PricingListItemModel) {}
}

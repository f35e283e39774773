/*
 * Stores the ids from handleArguments, which must run before start, and start then loads whichever
 * id is set and hands the result to a single navigation call on the view, or closes it. Tickets
 * load through an Rx chain subscribed on the IO scheduler and observed on the main thread;
 * locations load through a coroutine in the scope getLifecycleScope returns.
 */
package unnamed

import com.ixlarix.android.sdk.NetworkResponse
import com.ixlarix.android.sdk.location.LocationsService
import com.ixlarix.android.sdk.parameters.QueryParam
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.launch

/**
 * Loads the ticket or the location that the on-demand screens were opened for by id, and opens the
 * screen that fits it, in the order FrictionFreeActivity routes a ticket or location it is handed.
 */
class LoadingPresenter internal constructor(
    private val ticketsRepository: TicketsRepository,
    private val locationsService: LocationsService,
    private val locationModelMapper: LocationModelMapper
) : BasePresenter2<LoadingView>() {

    private var ticketId: Long? = null
    private var locationId: String? = null

    fun handleArguments(ticketId: Long?, locationId: String?) {
        this.ticketId = ticketId
        this.locationId = locationId
    }

    fun start() {
        // Copied to locals so the when branches can smart cast the mutable properties; a ticket id
        // wins over a location id, and with neither set the view closes.
        val ticketId = ticketId
        val locationId = locationId
        when {
            ticketId != null -> loadTicket(ticketId)
            locationId != null -> loadLocation(locationId)
            else -> view?.closeActivity()
        }
    }

    private fun loadTicket(id: Long) {
        // firstOrError turns the stream into a single result; completing empty or failing reaches
        // the error handler, which reports ticket not found.
        ticketsRepository.loadTicketRemote(id)
            .withoutLoading()
            .firstOrError()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ state ->
                val ticket = (state as? RequestState.Success)?.data
                // Branch order is priority: a ticket that is both failed and a dashboard ticket
                // goes to failed payment.
                when {
                    ticket == null -> view?.closeActivityWithTicketNotFoundStatus()
                    ticket.isFailed -> view?.navigateToFailedPayment(ticket)
                    ticket.isDashboard -> view?.navigateToSpgDashboard(ticket)
                    ticket.isBleActive -> view?.navigateToBleActiveSession(ticket)
                    ticket.isSodActive -> view?.navigateToSodActiveSession(ticket)
                    else -> view?.navigateToOslActiveSession(ticket)
                }
            }, { view?.closeActivityWithTicketNotFoundStatus() })
            .addTo(disposables)
    }

    private fun loadLocation(id: String) {
        // With no lifecycle scope nothing is launched, so the view neither navigates nor closes.
        getLifecycleScope()?.launch {
            // runCatching turns a thrown request into null, and the mapper sees only the first
            // location of a successful body.
            val response = runCatching { locationsService.getLocations(QueryParam.Builder().setLocationId(id).build()) }.getOrNull()
            val location = (response as? NetworkResponse.Success)?.body?.firstOrNull()?.let { locationModelMapper.map(it) }
            when {
                location == null -> view?.closeActivity()
                location.hasAnyOffer() -> view?.navigateToBleStartSession(location)
                location.supportsSod -> view?.navigateToSodStartSession(location)
                location.supportsOsl -> view?.navigateToOslStartSession(location.id)
                location.supportsSpg -> view?.navigateToSpg()
                else -> view?.closeActivity()
            }
        }
    }
}

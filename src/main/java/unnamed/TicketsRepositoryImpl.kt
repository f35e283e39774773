/*
 * Bridges a local ticket store, a store of temporary tickets and a remote ticket service, exposing
 * results as RxJava streams built partly from suspend calls through rxObservable. Local reads
 * append temporary tickets, mapped to Ticket, after the regular ones. Remote list loads go through
 * loadTicketsFromApi, which caches the server list and then reconciles it with temporary tickets:
 * it drops expired ones, removes matched ones and pushes a differing payment method back through
 * updateTicket. Most mutating calls insert or delete the cached ticket on success and turn any
 * thrown exception into a logged RequestState error.
 */
package unnamed

import com.ixlarix.android.sdk.NetworkResponse
import com.ixlarix.android.sdk.internal.map
import com.ixlarix.android.sdk.common.ApiError
import com.ixlarix.android.sdk.ticket.Ticket
import com.ixlarix.android.sdk.ticket.TicketEmbedded
import com.ixlarix.android.sdk.ticket.TicketsService
import com.ixlarix.android.sdk.ticket.preview.TicketPreview
import com.ixlarix.android.sdk.ticket.preview.spg.SpgTicketPreview
import com.ixlarix.android.sdk.vehicle.Vehicle
import com.eldezo.driverApp.data.local.store.temptickets.TemporaryTicketEntity
import driverapp.eldezo.com.core.util.EmptyResultException
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.functions.BiFunction
import java.time.ZonedDateTime
import kotlinx.coroutines.rx2.rxObservable

/**
 * validatedTicketsDao is used only for validated-ticket marks, read with fetchItems and written
 * with select.
 */
internal class TicketsRepositoryImpl(
    private val ticketsDao: TicketDao,
    private val temporaryTicketsDao: TemporaryTicketsDao,
    private val validatedTicketsDao: PlaceSource,
    private val ticketsService: TicketsService,
    private val crashReporter: ErrorLogger,
    private val locationModelMapper: LocationMapper,
    private val temporaryTicketMapper: TemporaryTicketMapper,
    private val staticFeatureFlags: StaticFeatureFlags
) : TicketsRepository {

    /**
     * combineLatest emits nothing until both sources have emitted once, then re-emits on every
     * change of either, always with regular tickets before temporary ones.
     */
    override fun loadTicketsLocalObservable(): Observable<List<Ticket>> {
        return temporaryTicketsDao.tickets
            .map { temporaryTicketMapper.mapList(it) }
            .let { temporaryTickets ->
                Observable
                    .combineLatest(
                        ticketsDao.getAllObservable(),
                        temporaryTickets,
                        BiFunction { tickets: List<Ticket>, tempTickets: List<Ticket> -> combineTickets(tickets, tempTickets) }
                    )
            }
    }

    /**
     * The two DAO reads run one after the other, and the result is regular tickets followed by
     * mapped temporary tickets, with no de-duplication.
     */
    override suspend fun getTickets(): List<Ticket> {
        val regularTickets = ticketsDao.getTickets()
        val temporaryTickets = temporaryTicketsDao.getTickets()

        return (regularTickets + temporaryTicketMapper.mapList(temporaryTickets)).toMutableList()
    }

    /**
     * zip takes exactly one value from each Single, so this is a one-shot snapshot rather than a
     * live list like loadTicketsLocalObservable.
     */
    override fun loadTicketsLocalSingle(): Single<List<Ticket>> {
        val temporaryTickets = temporaryTicketsDao.ticketsSingle.map { temporaryTicketMapper.mapList(it) }

        return Single.zip<List<Ticket>, List<Ticket>, List<Ticket>>(
            ticketsDao.getAllSingle(),
            temporaryTickets
        ) { tickets, tempTickets -> combineTickets(tickets, tempTickets) }
    }

    /**
     * The whole list is fetched, cached and reconciled, and then filtered locally; for a list with
     * ids 1 and 2 and id 3, EmptyResultException is thrown inside convertBody.
     */
    override fun loadTicketRemote(id: Long): Observable<RequestState<Ticket>> {
        return loadTicketsFromApi()
            .convertBody { value, _ ->
                value.firstOrNull { it.id == id } ?: throw EmptyResultException("No Ticket with that id")
            }
            .toRequestStatesFromNetwork(crashReporter)
    }

    override fun loadTicketLocal(id: Long): Observable<Ticket> {
        return ticketsDao.getByIdObservable(id)
    }

    /**
     * Every remote list load comes through here, so the cache write and the temporary-ticket
     * reconciliation happen for both loadTicketsRemote and loadTicketRemote.
     */
    private fun loadTicketsFromApi(): Observable<NetworkResponse<List<Ticket>, ApiError>> {
        val loadTickets = if (staticFeatureFlags.isEnabled()) {
            rxObservable<NetworkResponse<List<Ticket>, ApiError>> {
                // Any Throwable from the suspend call becomes a NetworkError value instead of an
                // error signal, so the stream emits exactly one response and then completes.
                send(try { ticketsService.getTickets() } catch (e: Throwable) { NetworkResponse.NetworkError(e) })
            }
        } else {
            // With the flag off, an empty list is inserted and handleTicketsLoadedFromRemote still
            // runs its expiry sweep, then returns the response unchanged because the body is
            // empty.
            val result: NetworkResponse<List<Ticket>, ApiError> = NetworkResponse.Success(emptyList())
            Observable.just(result)
        }

        // insertAll runs before reconciliation, so the cache first holds the server copy; tickets
        // whose payment method is then changed are written again by updateTicket.
        return loadTickets.onNetworkSuccess {
            ticketsDao.insertAll(it)
        }.flatMap { handleTicketsLoadedFromRemote(it) }
    }

    override fun loadTicketsRemote(): Observable<RequestState<List<Ticket>>> {
        return loadTicketsFromApi()
            .toRequestStatesFromNetwork(crashReporter)
    }

    private fun handleTicketsLoadedFromRemote(
        response: NetworkResponse<List<Ticket>, ApiError>
    ) : Observable<NetworkResponse<List<Ticket>, ApiError>> {
        // Only a Success triggers temporary-ticket work; server and network errors pass through
        // untouched.
        return when (response) {
            is NetworkResponse.Success -> temporaryTicketsDao.ticketsSingle
                .toObservable()
                .flatMap { items ->
                    // temp tickets are removed once two minutes have passed since their start time
                    items.forEach { it ->
                        val expiresAt = ZonedDateTime
                            .parse(it.startTime)
                            .plusMinutes(2)

                        // For a startTime of 10:00:00Z the entry expires at 10:02:00Z; the string
                        // must carry a zone, or ZonedDateTime.parse throws and errors the stream.
                        if (expiresAt.isPast()) {
                            temporaryTicketsDao.removeTicket(it.integrationToken)
                        }
                    }

                    // This early return also keeps updateTicketsFromTempTickets from receiving an
                    // empty list, because zipping zero observables completes without emitting.
                    if (items.isEmpty() || response.body.isEmpty()) {
                        // without temp tickets or new tickets there is nothing to back fill
                        Observable.just(response)
                    } else {
                        updateTicketsFromTempTickets(response.body, items).map {
                            NetworkResponse.Success(it)
                        }
                    }
                }
            else -> Observable.just(response)
        }
    }

    /**
     * Emits true when the validated store holds at least one entry for this id, and re-emits
     * whenever fetchItems does.
     */
    override fun hasValidatedTicket(ticketId: Long): Observable<Boolean> {
        return validatedTicketsDao.fetchItems(ticketId).map { it.isNotEmpty() }
    }

    /**
     * The remote fallback chain is built here but only subscribed by onErrorResumeNext, so its
     * network request runs only when the local path fails.
     */
    private fun updateChangedVehicleTicket(id: Long, vehicle: Vehicle): Observable<RequestState<Ticket>> {
        val errorResumeObservable = loadTicketRemote(id)

        // take(1) uses just the first cached value, so the stream ends after one success instead
        // of following later DAO emissions, including those caused by the insert below.
        return loadTicketLocal(id).take(1).map {
            it.copy(embedded = TicketEmbedded(
                it.getLocation(),
                it.getReceipt(),
                vehicle,
                it.getScheduledEndQuote(),
                it.getAddOns(),
                it.getUserIntegration()
            ))
        }.onEach {
            // The cache is updated with the new vehicle before the Success state reaches
            // subscribers.
            ticketsDao.insert(it)
        }.map {
            RequestState.success(it)
        }.onErrorResumeNext(errorResumeObservable)
    }

    /**
     * Regular tickets come first and temporary ones after; duplicates are kept.
     */
    private fun combineTickets(tickets: List<Ticket>, tempTickets: List<Ticket>): List<Ticket> {
        return mutableListOf<Ticket>().apply {
            addAll(tickets)
            addAll(tempTickets)
        }
    }

    // returns a composite list of the regular tickets list, updated with any temporary
    // ticket preferences
    private fun updateTicketsFromTempTickets(
        tickets: List<Ticket>,
        tempTickets: List<TemporaryTicketEntity>
    ): Observable<List<Ticket>> {
        // Each ticket becomes its own observable, and zip emits once every one of them has
        // emitted, keeping the original ticket order.
        return Observable.zip(
            tickets.map { ticket ->
                val matchedIntegration = tempTickets.firstOrNull {
                    hasIntegrationToken(ticket, it.integrationToken)
                }

                // clear the matched temp ticket entry
                if (matchedIntegration != null) {
                    // The matched temporary entry is removed whether or not a payment update
                    // follows.
                    temporaryTicketsDao.removeTicket(matchedIntegration.integrationToken)
                }

                val paymentId = matchedIntegration?.paymentMethodId

                // If the temporary ticket stored no payment method, or the server already has the
                // same one, the ticket is kept as it is and no request is made.
                if (paymentId == null || paymentId == ticket.paymentMethodId) {
                    Observable.just(ticket)
                } else {
                    // For example, temp "pm_b" against ticket "pm_a" sends an update; any state
                    // other than Success falls back to the unchanged ticket.
                    updateTicketPaymentMethod(ticket.id, ticket.type, paymentId)
                        .withoutLoading()
                        .map {
                            if (it is RequestState.Success) {
                                it.data
                            } else {
                                ticket
                            }
                        }
                }
            }
        ) {
            // zip hands the combiner an Array<Any>, so each element is cast back to Ticket.
            it.map { it as Ticket }
        }
    }

    /**
     * A null or blank token never matches; otherwise any token on the ticket's user integration
     * can match.
     */
    private fun hasIntegrationToken(ticket: Ticket, integrationToken: String?) = if (integrationToken.isNullOrBlank()) {
        false
    } else {
        ticket.getUserIntegration()
            ?.getTokens()
            ?.any { it.token == integrationToken }
            ?: false
    }

    /**
     * Unlike changeVehicle, this emits a single RequestState with no loading state first, and
     * exceptions never reach the error channel.
     */
    override fun purchaseOslTicket(
        locationId: String,
        scheduledEndQuoteId: String,
        quoteIds: List<String>,
        addOnIds: List<String>?,
        amount: Long,
        savedPaymentToken: String,
        paymentMethodId: String?
    ) = rxObservable {
        val state: RequestState<Ticket> = try {
            val resp = ticketsService.purchaseTicket(
                locationId,
                quoteIds,
                scheduledEndQuoteId,
                amount,
                savedPaymentToken,
                addOnIds,
                paymentMethodId
            )

            // The purchased ticket is cached before the state is emitted, so local observers see
            // it first.
            if (resp is NetworkResponse.Success) {
                ticketsDao.insert(resp.body)
            }

            resp.toRequestState()
        } catch (e: Throwable) {
            crashReporter.logException(e, false)
            RequestState.error(e)
        }
        send(state)
    }

    /**
     * Same flow as purchaseOslTicket, but the ticket is identified by its encoded string and type.
     */
    override fun purchaseSpgTicket(
        ticketEncodedString: String,
        ticketType: String,
        scheduledEndQuoteId: String?,
        paymentMethodId: String?,
        token: String?
    ) = rxObservable {
        val state: RequestState<Ticket> = try {
            val resp = ticketsService.purchaseTicket(
                ticketEncodedString,
                ticketType,
                paymentMethodId,
                token,
                scheduledEndQuoteId
            )

            if (resp is NetworkResponse.Success) {
                ticketsDao.insert(resp.body)
            }

            resp.toRequestState()
        } catch (e: Throwable) {
            crashReporter.logException(e, false)
            RequestState.error(e)
        }
        send(state)
    }

    /**
     * On success, the failed ticket is deleted from the cache by id instead of being replaced with
     * the returned body.
     */
    override fun payFailedTicket(
        id: Long,
        amount: String,
        paymentMethodId: String?,
        token: String?
    ) = rxObservable {
        val state: RequestState<Ticket> = try {
            val resp = ticketsService.payFailedTicket(
                id,
                amount,
                paymentMethodId,
                token
            )

            if (resp is NetworkResponse.Success) {
                // The delete uses the id passed in, not an id taken from the response.
                ticketsDao.deleteById(id)
            }

            resp.toRequestState()
        } catch (e: Throwable) {
            crashReporter.logException(e, false)
            RequestState.error(e)
        }
        send(state)
    }

    /**
     * Emits loading first, then the result; on success it uses the first vehicle in the body to
     * patch the cached ticket.
     */
    override fun changeVehicle(ticketId: Long, vehicleId: Long): Observable<RequestState<Ticket>> {
        return rxObservable {
            val resp = try {
                ticketsService.changeVehicle(ticketId, vehicleId)
            } catch (e: Throwable) {
                crashReporter.logException(e, false)
                NetworkResponse.NetworkError(e)
            }
            send(resp)
        }.flatMap { response ->
            when (response) {
                is NetworkResponse.Success -> updateChangedVehicleTicket(ticketId, response.body[0])
                    .withoutLoading()
                is NetworkResponse.ServerError -> Observable.just(RequestState.error(response.error, response.body))
                is NetworkResponse.NetworkError -> Observable.just(RequestState.error(response.error))
            }
        }.startWith(RequestState.loading())
            .onErrorReturn {
                // Unlike the other catch blocks, this uses the one-argument logException.
                crashReporter.logException(it)
                RequestState.error(it)
            }
    }

    /**
     * This goes through updateTicket with no coupon code, so no validated-ticket mark is written.
     */
    override fun updateTicketPaymentMethod(
        id: Long,
        type: String,
        paymentMethodId: String
    ): Observable<RequestState<Ticket>> {
        return updateTicket(
            id = id,
            ticketType = type,
            paymentMethodId = paymentMethodId
        )
    }

    /**
     * Passing a coupon code makes updateTicket also record the ticket as validated.
     */
    override fun validateTicket(
        id: Long,
        type: String,
        couponCode: String
    ): Observable<RequestState<Ticket>> {
        return updateTicket(
            id = id,
            ticketType = type,
            couponCode = couponCode
        )
    }

    override fun extendTicket(
        id: Long,
        scheduledEndQuoteId: String
    ): Observable<RequestState<Ticket>> {
        return rxObservable {
            val state: RequestState<Ticket> = try {
                // The ticket type is fixed to "osl" here, as it is in closeTicket and
                // getTicketPreview.
                val resp = ticketsService.extendTicket(id, scheduledEndQuoteId, type = "osl")
                if (resp is NetworkResponse.Success) {
                    ticketsDao.insert(resp.body)
                }
                resp.toRequestState()
            } catch (e: Throwable) {
                crashReporter.logException(e, false)
                RequestState.error(e)
            }
            send(state)
        }
    }

    override fun closeTicket(id: Long): Observable<RequestState<Ticket>> {
        return rxObservable {
            val state: RequestState<Ticket> = try {
                val resp = ticketsService.closeTicket(id, "osl")
                if (resp is NetworkResponse.Success) {
                    // A closed ticket is removed from the cache rather than updated.
                    ticketsDao.deleteById(id)
                }
                resp.toRequestState()
            } catch (e: Throwable) {
                crashReporter.logException(e, false)
                RequestState.error(e)
            }
            send(state)
        }
    }

    /**
     * For example, a required fee with a null or blank quote id is sent as true, while a quote id
     * of "q1" sends false.
     */
    override fun getSpgTicketPreview(
        ticketEncodedString: String,
        ticketType: String,
        isConvenienceFeeRequired: Boolean,
        scheduledEndQuoteId: String?
    ): Observable<RequestState<SpgTicketPreview>> {
        // the convenience fee only applies when no scheduled end quote is given
        val requireConvenienceFee = isConvenienceFeeRequired && scheduledEndQuoteId.isNullOrBlank()
        return rxObservable {
            val state: RequestState<SpgTicketPreview> = try {
                val response = ticketsService.getSpgPreview(
                    ticketEncodedString,
                    ticketType,
                    scheduledEndQuoteId,
                    requireConvenienceFee
                )
                response.toRequestState()
            } catch (e: Throwable) {
                crashReporter.logException(e, false)
                RequestState.error(e)
            }
            send(state)
        }
    }

    /**
     * Same fee rule as getSpgTicketPreview; the location id is sent with the fixed type "osl".
     */
    override fun getTicketPreview(
        locationId: String,
        isConvenienceFeeRequired: Boolean,
        scheduledEndQuoteId: String?
    ): Observable<RequestState<TicketPreview>> {
        // the convenience fee only applies when no scheduled end quote is given
        val requireConvenienceFee = isConvenienceFeeRequired && scheduledEndQuoteId.isNullOrBlank()
        return rxObservable {
            val state: RequestState<TicketPreview> = try {
                val response = ticketsService.getTicketPreview(
                    locationId,
                    scheduledEndQuoteId,
                    "osl",
                    requireConvenienceFee
                )
                response.toRequestState()
            } catch (e: Throwable) {
                crashReporter.logException(e, false)
                RequestState.error(e)
            }
            send(state)
        }
    }

    /**
     * The DAO stores the location in its mapped form, and its result is mapped back to a Ticket so
     * it can appear in the combined lists.
     */
    override fun insertTemporaryTicket(
        integrationType: String,
        token: String,
        startTime: String,
        location: LocationModel,
        paymentMethodId: String?
    ): Observable<Ticket> {
        return temporaryTicketsDao.addTicket(
            integrationType = integrationType,
            token = token,
            startTime = startTime,
            location = locationModelMapper.map(location),
            paymentMethodId = paymentMethodId)
            .map { temporaryTicketMapper.map(it) }
    }

    /**
     * Only regular tickets are cleared; temporary tickets and validated marks remain.
     */
    override fun clearCache() {
        ticketsDao.deleteAll()
    }

    private fun updateTicket(
        id: Long,
        ticketType: String,
        couponCode: String? = null,
        ticketEncodedString: String? = null,
        paymentMethodId: String? = null
    ): Observable<RequestState<Ticket>> {
        return rxObservable {
            val state: RequestState<Ticket> = try {
                // couponCode and ticketEncodedString share one service parameter, and couponCode
                // wins when both are given.
                val resp = ticketsService.updateTicket(id, couponCode ?: ticketEncodedString, paymentMethodId, ticketType)
                if (resp is NetworkResponse.Success) {
                    val ticket = resp.body
                    ticketsDao.insert(ticket)

                    // The mark is written only for the coupon path, after the ticket has been
                    // cached.
                    if (couponCode != null) {
                        // store validated ticket in local store for marking purposes
                        validatedTicketsDao.select(ValidatedTicketEntity(ticket.id))
                    }
                }
                resp.toRequestState()
            } catch (e: Throwable) {
                crashReporter.logException(e, false)
                RequestState.error(e)
            }
            send(state)
        }
    }
}

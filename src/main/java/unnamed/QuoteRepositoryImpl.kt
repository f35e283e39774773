/*
 * Fetches parking quotes, curated options, on-street data and pricing from the network services,
 * and turns each response into the app's RequestState. Most methods build a QueryParam and call
 * QuoteService with the option types, returns and API token produced by the private helpers. A
 * successful body is mapped with one of the mappers, network and server errors are passed through
 * unchanged, and the result is converted with toRequestState. In every method except the Flow one,
 * thrown exceptions are caught, logged through crashReporter and returned as RequestState.error.
 * Two methods deliver the same work as a one-item RxJava Observable through rxObservable, and one
 * delivers it as a Flow that emits Loading first.
 */
package unnamed

import com.ixlarix.android.sdk.NetworkResponse
import com.ixlarix.android.sdk.parameters.LatLng
import com.ixlarix.android.sdk.parameters.OptionTypes
import com.ixlarix.android.sdk.parameters.QueryParam
import com.ixlarix.android.sdk.parameters.Returns
import com.ixlarix.android.sdk.pricing.PricingService
import com.ixlarix.android.sdk.quote.QuoteService
import com.ixlarix.android.sdk.quote.street.Streets
import driverapp.eldezo.com.core.util.EmptyResultException
import io.reactivex.Observable
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.rx2.rxObservable
import kotlinx.coroutines.withContext
import unnamed.AppDispatchers.mainContext

/**
 * [QuoteRepository] implementation for all quote-realated operations
 *
 * @property quoteService - networking implementation of [QuoteService]
 * @property pricingService - networking implementation of [PricingService]
 * @property staticFeatureFlags - represents constant state of application's feature flags
 * @property crashReporter - [ErrorLogger] for error logging
 * @property authenticationManager - manager for all authentication-related fields
 * @property quoteModelMapper - mapper for mapping network quote models into data reference models
 * @property pricingMapper - mapper for mapping pricing network models into data reference models
 * @property curatedQuotesModelMapper - mapper for mapping network quote models into curated-options reference models
 * @param recommendationResponseModelMapper - mapper for recommendation response models
 */
internal class QuoteRepositoryImpl(
    private val quoteService: QuoteService,
    private val pricingService: PricingService,
    private val tapToPayApiService: TapToPayApi,
    private val staticFeatureFlags: FeatureFlags,
    private val crashReporter: ErrorLogger,
    private val authenticationManager: AuthenticationManager,
    private val quoteModelMapper: QuoteMapper,
    private val quoteResponseModelMapper: QuoteResponseModelMapper,
    private val pricingMapper: PricingMapper,
    private val curatedQuotesModelMapper: CuratedQuotesModelMapper,
    recommendationResponseModelMapper: RecommendationResponseModelMapper
) : QuoteRepository {
    /**
     * Looks up the tap-to-pay info for the location and fetches that quote through getQuote. On
     * success it writes the tap-to-pay access code and exclusivity flag onto the returned model,
     * so callers see both even when the code was not sent with the request.
     */
    override suspend fun getTapToPayQuote(locationId: String): RequestState<QuoteModel> =
        try {
            withContext(mainContext) {
                val tapToPayInfo = tapToPayApiService.getTapToPayInfo(locationId)
                val quoteId = tapToPayInfo.quoteId
                // The access code goes into the quote request only when it is exclusive; otherwise
                // the request carries null. The code is still copied onto a successful result
                // below either way.
                val pricingAccessCode = if (tapToPayInfo.pricingAccessCodeExclusive) tapToPayInfo.pricingAccessCode else null
                val quoteState = getQuote(quoteId, pricingAccessCode)
                if (quoteState is RequestState.Success) {
                    quoteState.data.pricingAccessCode = tapToPayInfo.pricingAccessCode
                    quoteState.data.pricingAccessCodeExclusive = tapToPayInfo.pricingAccessCodeExclusive
                }
                quoteState
            }
        } catch (error: Throwable) {
            // Here the flag passed to crashReporter depends on the error: it is true only when
            // NetworkUtils.isFatal reports the error as not fatal.
            error.logException { !NetworkUtils.isFatal(it) }
            RequestState.error(error)
        }

    /**
     * Requests quotes for a venue, optionally limited to map bounds, and maps a successful body
     * with quoteResponseModelMapper into a QuoteResult.
     */
    override suspend fun getVenueQuotes(
        venueId: Long,
        isEnhancedAirport: Boolean,
        startTime: String,
        endTime: String,
        mapBounds: MapBounds?
    ): RequestState<QuoteResult> {
        val queryParam = QueryParam.Builder()
            .setVenueId(venueId)
            .apply {
                // The enhanced-airport switch is added only when asked for; false leaves the
                // builder's default in place.
                if (isEnhancedAirport) {
                    enableEnhancedAirport()
                }
                // With null bounds, the query holds only the venue id.
                mapBounds?.let {
                    applyBounds(it)
                }
            }
            .build()

        return try {
            withContext(mainContext) {
                // The option types, returns and token are rebuilt on each call, so feature-flag
                // and login changes take effect on the next request.
                quoteService.getQuotes(
                    queryParam,
                    startTime,
                    endTime,
                    buildOptionTypes(),
                    buildReturns(),
                    getApiToken()
                ).run {
                    // Only a success body is mapped, and its headers are kept. NetworkError and
                    // ServerError are rebuilt with the same error (and server body) so that the
                    // response's type parameter matches the mapped type before toRequestState.
                    when (this) {
                        is NetworkResponse.Success -> NetworkResponse.Success(
                            quoteResponseModelMapper.map(
                                body,
                                headers
                            ), headers
                        )
                        is NetworkResponse.NetworkError -> NetworkResponse.NetworkError(error)
                        is NetworkResponse.ServerError -> NetworkResponse.ServerError(error, body)
                    }
                }
            }.toRequestState()
        } catch (error: Throwable) {
            // Uses the default predicate, so crashReporter receives false as its flag.
            error.logException()
            RequestState.error(error)
        }
    }

    /**
     * Requests quotes around a point, or inside the visible map area when bounds are given,
     * optionally filtered to one seller.
     */
    override suspend fun getCoordinatesQuotes(
        latitude: Double,
        longitude: Double,
        startTime: String,
        endTime: String,
        mapBounds: MapBounds?,
        sellerId: Long?
    ): RequestState<QuoteResult> {
        val queryParam = QueryParam.Builder()
            .apply {
                // setCoordinates runs only when the let yields null, which happens when mapBounds
                // is null or if applyBounds returns null. With bounds present, latitude and
                // longitude are ignored.
                mapBounds?.let {
                    applyBounds(it)
                } ?: setCoordinates(latitude, longitude)

                // A null sellerId leaves the query unfiltered by seller.
                sellerId?.run {
                    setSellerId(this)
                }
            }
            .build()

        return try {
            withContext(mainContext) {
                quoteService.getQuotes(
                    queryParam,
                    startTime,
                    endTime,
                    buildOptionTypes(),
                    buildReturns(),
                    getApiToken()
                ).run {
                    when (this) {
                        is NetworkResponse.Success -> NetworkResponse.Success(
                            quoteResponseModelMapper.map(
                                body,
                                headers
                            ), headers
                        )
                        is NetworkResponse.NetworkError -> NetworkResponse.NetworkError(error)
                        is NetworkResponse.ServerError -> NetworkResponse.ServerError(error, body)
                    }
                }
            }.toRequestState()
        } catch (error: Throwable) {
            error.logException()
            RequestState.error(error)
        }
    }

    /**
     * Emits Loading and then a single Success or Error holding the unmapped list of streets, with
     * no mapper involved.
     */
    override fun getOnStreetQuotes(
        originLat: Double,
        originLng: Double,
        startTime: String,
        endTime: String
    ): Flow<RequestState<List<Streets>>> = flow {
        // Collectors see Loading before the network call starts, so they can show progress
        // straight away.
        emit(RequestState.Loading())
        // There is no try/catch in this flow, so an exception thrown by the call reaches the
        // collector instead of being turned into RequestState.error.
        withContext(mainContext) {
            quoteService.getOnStreetQuotes(
                QueryParam.Builder()
                    .setCoordinates(originLat, originLng)
                    .build(),
                startTime,
                endTime
            )
        }.run {
            when (this) {
                is NetworkResponse.Success -> {
                    RequestState.Success(body)
                }
                is NetworkResponse.NetworkError -> {
                    // Network and server failures become the same kind of Error, with the error
                    // wrapped in a new Throwable; the server body is dropped.
                    RequestState.Error<List<Streets>>(Throwable(error))
                }
                is NetworkResponse.ServerError -> {
                    RequestState.Error<List<Streets>>(Throwable(error))
                }
            }
        }.let { emit(it) }
    }

    /**
     * Builds the same location query as getLocationQuote but returns it as an Observable that
     * emits one RequestState and then completes.
     */
    override fun getLocationQuoteObservable(
        locationId: String,
        venueId: Long?,
        eventId: Long?,
        isEnhancedAirportEntrance: Boolean?,
        startTime: String?,
        endTime: String?,
        pricingAccessCode: String?,
        isPricingAccessCodeExclusive: Boolean
    ): Observable<RequestState<List<QuoteModel>>> {
        val quoteQueryParam = QueryParam.Builder()
            .setLocationId(locationId)
            .apply {
                // Each optional id is added only when non-null, so absent venue or event ids send
                // no filter.
                venueId?.run { setVenueId(this) }
                eventId?.run { setEventId(this) }
                isEnhancedAirportEntrance?.run {
                    // A null or false flag leaves enhanced airport off; only true enables it.
                    if (this) enableEnhancedAirport()
                }
                // Marks the access code as exclusive in the query. The code itself travels as a
                // separate getQuotes argument.
                if (isPricingAccessCodeExclusive) setPricingAccessCodeExclusive()
            }.build()

        // The call runs inside rxObservable's coroutine without withContext(mainContext), unlike
        // the suspend methods. Any exception is caught below and sent as an error item, so the
        // Observable itself does not fail.
        return rxObservable {
            send(
                try {
                    // Passes pricingAccessCode, which getVenueQuotes and the other bounds-based
                    // methods do not.
                    quoteService.getQuotes(
                        quoteQueryParam,
                        startTime,
                        endTime,
                        buildOptionTypes(),
                        buildReturns(),
                        getApiToken(),
                        pricingAccessCode
                    ).run {
                        when (this) {
                            is NetworkResponse.Success -> NetworkResponse.Success(
                                quoteModelMapper.mapQuotes(
                                    body,
                                    headers
                                ), headers
                            )
                            is NetworkResponse.NetworkError -> NetworkResponse.NetworkError(error)
                            is NetworkResponse.ServerError -> NetworkResponse.ServerError(error, body)
                        }
                    }.run {
                        // A second pass copies the request's access code and exclusivity onto
                        // every mapped model, so each model records how it was priced. An empty
                        // list passes through unchanged.
                        when (this) {
                            is NetworkResponse.Success -> {
                                body.forEach {
                                    it.pricingAccessCode = pricingAccessCode
                                    it.pricingAccessCodeExclusive = isPricingAccessCodeExclusive
                                }
                                NetworkResponse.Success(body, headers)
                            }
                            is NetworkResponse.NetworkError -> NetworkResponse.NetworkError(error)
                            is NetworkResponse.ServerError -> NetworkResponse.ServerError(error, body)
                        }
                    }.toRequestState()
                } catch (errorResponse: Throwable) {
                    // Logged with the default false flag, while the suspend twin getLocationQuote
                    // passes true.
                    errorResponse.logException()
                    RequestState.error<List<QuoteModel>>(errorResponse)
                }
            )
        }
    }

    /**
     * Fetches curated options near a point. A success whose mapped result is null is treated as a
     * failure rather than an empty success.
     */
    override suspend fun getCuratedOptions(
        originLat: Double,
        originLng: Double,
        startTime: String,
        endTime: String
    ): RequestState<CuratedQuotesModel> =
        try {
            withContext(mainContext) {
                quoteService.getCuratedQuotes(
                    QueryParam.Builder()
                        .setCoordinates(originLat, originLng)
                        .build(),
                    startTime,
                    endTime,
                    buildOptionTypes(),
                    buildReturns(),
                    getApiToken()
                ).run {
                    // When the mapper returns null, EmptyResultException is thrown inside the try.
                    // It is caught below, logged and returned as RequestState.error.
                    when (this) {
                        is NetworkResponse.Success ->
                            curatedQuotesModelMapper.map(
                                body,
                                headers
                            )?.let { NetworkResponse.Success(it, headers) }
                                ?: throw EmptyResultException("No Curated Options")
                        is NetworkResponse.NetworkError -> {
                            NetworkResponse.NetworkError(error)
                        }
                        is NetworkResponse.ServerError -> {
                            NetworkResponse.ServerError(error, body)
                        }
                    }
                }
            }.toRequestState()
        } catch (error: Throwable) {
            error.logException()
            RequestState.error(error)
        }

    /**
     * Requests quotes for an event, optionally within map bounds. No time window is sent, because
     * startTime and endTime are passed as null.
     */
    override suspend fun getEventQuotes(eventId: Long, mapBounds: MapBounds?): RequestState<QuoteResult> {
        val queryParam = QueryParam.Builder()
            .setEventId(eventId)
            .apply {
                mapBounds?.let {
                    applyBounds(it)
                }
            }
            .build()
        return try {
            withContext(mainContext) {
                // The null start and end times leave the window to the service.
                quoteService.getQuotes(queryParam, null, null, buildOptionTypes(), buildReturns(), getApiToken())
                    .run {
                        when (this) {
                            is NetworkResponse.Success -> NetworkResponse.Success(
                                quoteResponseModelMapper.map(
                                    body,
                                    headers
                                ), headers
                            )
                            is NetworkResponse.NetworkError -> NetworkResponse.NetworkError(error)
                            is NetworkResponse.ServerError -> NetworkResponse.ServerError(error, body)
                        }
                    }
            }.toRequestState()
        } catch (error: Throwable) {
            error.logException()
            RequestState.error(error)
        }
    }

    /**
     * Fetches pricing for a request id through pricingService and maps a success with
     * pricingMapper.
     */
    override suspend fun getPricing(requestId: Long): RequestState<PricingModel> =
        try {
            withContext(mainContext) {
                pricingService.getPricing(requestId).run {
                    when (this) {
                        is NetworkResponse.Success -> NetworkResponse.Success(pricingMapper.map(body), headers)
                        is NetworkResponse.NetworkError -> NetworkResponse.NetworkError(error)
                        is NetworkResponse.ServerError -> NetworkResponse.ServerError(error, body)
                    }
                }.let { it.toRequestState() }
            }
        } catch (throwable: Throwable) {

            // The predicate always answers true, so every pricing failure reaches crashReporter
            // with the flag set.
            throwable.logException { true }
            RequestState.error(throwable)
        }

    /**
     * Fetches a single quote by request id, optionally with an access code, and records the code
     * and exclusivity on the resulting model.
     */
    override suspend fun getQuote(requestId: String, pricingAccessCode: String?, isPricingAccessCodeExclusive: Boolean): RequestState<QuoteModel> {
        // The extra query parameters exist only for an exclusive code; otherwise null is passed
        // and the call carries no QueryParam.
        val accessTypeParams =
            if (isPricingAccessCodeExclusive) {
                QueryParam.Builder().setPricingAccessCodeExclusive().build()
            } else {
                null
            }

        return try {
            withContext(mainContext) {
                quoteService.getQuote(
                    accessTypeParams,
                    requestId,
                    buildOptionTypes(),
                    buildReturns(),
                    getApiToken(),
                    pricingAccessCode
                )
                    .run {
                        when (this) {
                            is NetworkResponse.Success -> NetworkResponse.Success(
                                quoteModelMapper.mapQuote(
                                    body,
                                    headers
                                ), headers
                            )
                            is NetworkResponse.NetworkError -> NetworkResponse.NetworkError(
                                error
                            )
                            is NetworkResponse.ServerError -> NetworkResponse.ServerError(
                                error,
                                body
                            )
                        }
                    }
                    .apply {
                        // Stamps the model even when pricingAccessCode is null, which clears any
                        // value the mapper may have set.
                        if (this is NetworkResponse.Success) {
                            body.pricingAccessCode = pricingAccessCode
                            body.pricingAccessCodeExclusive = isPricingAccessCodeExclusive
                        }
                    }
                    .let { it.toRequestState() }
            }
        } catch (error: Throwable) {

            error.logException { true }
            RequestState.error(error)
        }
    }

    /**
     * Fetches on-demand quotes for a location as a one-item Observable. It ignores the feature
     * flags and uses fixed option and return types.
     */
    override fun getOnDemandLocationQuote(
        locationId: String,
        startTime: String,
        endTime: String
    ): Observable<RequestState<List<QuoteModel>>> {
        val queryParam = QueryParam.Builder()
            .setLocationId(locationId)
            .build()

        // Only on-street returns and on-demand options are set here. The other fields take
        // whatever defaults Returns and OptionTypes declare, unlike buildReturns and
        // buildOptionTypes.
        val returns = Returns(onStreet = true)
        val options = OptionTypes(onDemand = true)

        return rxObservable {
            send(
                try {
                    quoteService.getQuotes(
                        queryParam,
                        startTime,
                        endTime,
                        options,
                        returns,
                        getApiToken()
                    ).run {
                        when (this) {
                            is NetworkResponse.Success -> NetworkResponse.Success(
                                quoteModelMapper.mapQuotes(
                                    body,
                                    headers
                                ), headers
                            )
                            is NetworkResponse.NetworkError -> NetworkResponse.NetworkError(error)
                            is NetworkResponse.ServerError -> NetworkResponse.ServerError(error, body)
                        }
                    }.toRequestState()
                } catch (throwable: Throwable) {
                    // Failures are sent as an error item with the default false flag, and the
                    // Observable then completes.
                    throwable.logException()
                    RequestState.error<List<QuoteModel>>(throwable)
                }
            )
        }
    }

    /**
     * Suspend form of getLocationQuoteObservable: same query, same mapping and same stamping, but
     * run in withContext(mainContext) and logged with a true flag.
     */
    override suspend fun getLocationQuote(
        locationId: String,
        venueId: Long?,
        eventId: Long?,
        isEnhancedAirportEntrance: Boolean?,
        startTime: String?,
        endTime: String?,
        pricingAccessCode: String?,
        isPricingAccessCodeExclusive: Boolean,
    ): RequestState<List<QuoteModel>> {
        val quoteQueryParam = QueryParam.Builder()
            .setLocationId(locationId)
            .apply {
                // Null ids are skipped, so only the location id is guaranteed to be in the query.
                venueId?.run { setVenueId(this) }
                eventId?.run { setEventId(this) }
                isEnhancedAirportEntrance?.run {
                    if (this) enableEnhancedAirport()
                }
                if (isPricingAccessCodeExclusive) setPricingAccessCodeExclusive()
            }.build()

        return try {
            withContext(mainContext) {
                quoteService.getQuotes(
                    quoteQueryParam,
                    startTime,
                    endTime,
                    buildOptionTypes(),
                    buildReturns(),
                    getApiToken(),
                    pricingAccessCode
                ).run {
                    when (this) {
                        is NetworkResponse.Success -> NetworkResponse.Success(
                            quoteModelMapper.mapQuotes(
                                body,
                                headers
                            ), headers
                        )
                        is NetworkResponse.NetworkError -> NetworkResponse.NetworkError(error)
                        is NetworkResponse.ServerError -> NetworkResponse.ServerError(error, body)
                    }
                }.apply {
                    // Copies the request's access code and exclusivity onto each mapped model
                    // before the conversion to RequestState. Error responses are left as they are.
                    if (this is NetworkResponse.Success) {
                        body.forEach {
                            it.pricingAccessCode = pricingAccessCode
                            it.pricingAccessCodeExclusive = isPricingAccessCodeExclusive
                        }
                    }
                }.toRequestState()
            }
        } catch (errorResponse: Throwable) {
            // Every failure is logged with the flag set to true.
            errorResponse.logException { true }
            RequestState.error(errorResponse)
        }
    }

    /**
     * Bookable and non-bookable options are always requested. On-demand follows
     * isNewPricingEnabled, which is read again on every call.
     */
    private fun buildOptionTypes() =
        OptionTypes(
            bookable = true,
            nonBookable = true,
            onDemand = staticFeatureFlags.isNewPricingEnabled()
        )

    /**
     * Off-street bookable results are always returned. Off-street non-bookable results follow
     * isNewReturnsEnabled, and on-street results follow isNewPricingEnabled.
     */
    private fun buildReturns() =
        Returns(
            offStreetBookableMobile = true,
            offStreetNonBookable = staticFeatureFlags.isNewReturnsEnabled(),
            onStreet = staticFeatureFlags.isNewPricingEnabled()
        )

    /**
     * The signed-in email serves as the API token. It is returned only when isLoggedInNow is true
     * and the email is not blank; for example, a logged-in user with an email of "   " gets null,
     * and so does a logged-out user.
     */
    private fun getApiToken() = authenticationManager.email.run {
        return@run if (authenticationManager.isLoggedInNow() && isNotBlank()) {
            this
        } else {
            null
        }
    }

    /**
     * Forwards the throwable to crashReporter together with the predicate's verdict on it. The
     * default predicate returns false, so callers that omit it always send false.
     */
    private fun Throwable.logException(predicate: (Throwable) -> Boolean = { false }) =
        crashReporter.logException(this, predicate(this))

    /**
     * Converts the four map corners and passes them in the order near-left, near-right, far-left,
     * far-right, which is the order setBounds takes here.
     */
    private fun QueryParam.Builder.applyBounds(mapBounds: MapBounds) =
        setBounds(
            mapBounds.nearLeft.toLatLng(),
            mapBounds.nearRight.toLatLng(),
            mapBounds.farLeft.toLatLng(),
            mapBounds.farRight.toLatLng()
        )

    /**
     * Copies latitude and longitude into the SDK's LatLng in the same order, with no conversion of
     * units.
     */
    private fun CoordinatesModel.toLatLng() = LatLng(latitude, longitude)
}

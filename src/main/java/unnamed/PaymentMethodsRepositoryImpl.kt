/*
 * Keeps a local DAO cache of payment methods in step with a remote payment service and reports
 * each outcome as a RequestState. Service results pass through paymentMethodMapper into the stored
 * form that the DAO writes. paymentMethodEntityMapper then turns stored rows into the
 * PaymentMethodModel values that callers get. Remote calls run inside rxObservable coroutines or
 * suspend functions, and any exception is logged through crashReporter and returned as an error
 * state rather than thrown. Wallet defaults live only in defaultPaymentManager, while card
 * defaults are also sent to the service. Creating a business profile triggers a full reload that
 * deletes every other business profile.
 */
package unnamed

import androidx.room.EmptyResultSetException

import com.ixlarix.android.sdk.NetworkResponse
import com.ixlarix.android.sdk.internal.map
import com.ixlarix.android.sdk.common.EmptyResponse
import com.ixlarix.android.sdk.payments.CreditCardTokenizer
import com.ixlarix.android.sdk.payments.PaymentMethodService
import com.ixlarix.android.sdk.payments.paymentmethod.BusinessProfile
import com.eldezo.driverApp.data.local.database.user.PaymentMethodDao
import com.eldezo.driverApp.data.repository.exceptions.NoDefaultPaymentMethodException
import com.eldezo.driverApp.data.repository.exceptions.PaymentMethodNotFoundException

import io.reactivex.Observable
import io.reactivex.Single

import kotlinx.coroutines.rx2.rxObservable
import kotlinx.coroutines.withContext

/**
 * paymentMethodMapper output is what the DAO's insert and replaceAll receive, and
 * paymentMethodEntityMapper maps that stored form, or rows read back from the DAO, into
 * PaymentMethodModel.
 */
class PaymentMethodsRepositoryImpl(
    private val paymentMethodService: PaymentMethodService,
    private val defaultPaymentManager: DefaultPaymentManager,
    private val paymentMethodsDao: PaymentMethodDao,
    private val paymentMethodMapper: PaymentMethodMapper,
    private val paymentMethodEntityMapper: ParkThenPayMapper,
    private val crashReporter: ErrorLogger
) : PaymentMethodsRepository {
    /**
     * Delete all previous business profiles
     */
    private suspend fun deleteOldBusinessProfiles(
        businessPaymentMethod: PaymentMethodModel,
        oldBusinessPaymentMethods: List<PaymentMethodModel>
    ): RequestState<PaymentMethodModel> {
        // One try wraps the whole loop, so an exception on any deletion stops the loop and returns
        // an error, while deletions already done stay done. This is the only catch here that
        // passes true to logException; all others pass false.
        return try {
            for (paymentMethod in oldBusinessPaymentMethods) {
                val response = paymentMethodService.deletePaymentMethod(paymentMethodId = paymentMethod.id)
                // The local row is removed only when the service confirms. A ServerError or
                // NetworkError response is skipped without notice and the loop goes on, so the
                // result can still be success while that profile remains on the server.
                if (response is NetworkResponse.Success) {
                    val value = response.body
                    paymentMethodsDao.deleteById(paymentMethod.id)
                }
            }
            // The success value is the new business method passed in, not a summary of what was
            // deleted.
            RequestState.success(businessPaymentMethod)
        } catch (ex: Throwable) {
            crashReporter.logException(ex, true)
            RequestState.error(ex)
        }
    }

    /**
     * There is no try here, so an exception from the service, the DAO or the lookup below reaches
     * the catch in createBusinessProfile and becomes an error state there.
     */
    private suspend fun loadAndDeleteOldBusinessProfiles(createBusinessProfile: BusinessProfile): RequestState<PaymentMethodModel> {
        val response = paymentMethodService.getPaymentMethods()
                .convert { value, _ -> paymentMethodMapper.mapList(value) }
        return when (response) {
            is NetworkResponse.Success -> {
                // An empty list clears the table with deleteAll; a non-empty list replaces the
                // table with the fresh list.
                if (response.body.isEmpty()) {
                    paymentMethodsDao.deleteAll()
                } else {
                    paymentMethodsDao.replaceAll(response.body)
                }
                // Every returned method is mapped here, not just business ones. Example: A has no
                // profile, B has profile p1 and C has profile p2, and the new id is p2; then B is
                // deleted and C is returned.
                val allBusinessProfiles: List<PaymentMethodModel> = paymentMethodEntityMapper.mapList(response.body)
                // The new profile is told apart from the rest by business profile id alone. Methods
                // without a business profile, and the profile returned by createBusinessProfile, are
                // kept out of this list.
                val businessProfilesToDelete: List<PaymentMethodModel> = allBusinessProfiles.filter { it.businessProfile != null && it.businessProfile?.id != createBusinessProfile.id }
                // The lookup runs on the stored form and only the match is mapped. If no method
                // carries the new profile id, !! throws a NullPointerException, which the caller's
                // catch reports as an error state.
                val businessPaymentMethod = response.body.find { it.businessProfile?.id == createBusinessProfile.id }!!.let { paymentMethodEntityMapper.map(it) }
                // With no other business profile, no delete request is made.
                if (businessProfilesToDelete.isEmpty()) {
                    RequestState.success(businessPaymentMethod)
                } else {
                    deleteOldBusinessProfiles(businessPaymentMethod, businessProfilesToDelete)
                }
            }
            is NetworkResponse.ServerError -> RequestState.error(response.error, response.body)
            is NetworkResponse.NetworkError -> RequestState.error(response.error)
        }
    }

    /**
     * Records a default on the device only. PayPal is checked first, so a model answering true to
     * both isPayPal and isGooglePay is stored as "PAYPAL". A model matching none of the three
     * checks changes nothing.
     */
    private fun saveDefaultPaymentMethodLocally2(paymentMethodModel: PaymentMethodModel) {
        when {
            paymentMethodModel.isPayPal() -> {
                defaultPaymentManager.defaultPaymentMethod = "PAYPAL"
            }
            paymentMethodModel.isGooglePay() -> {
                defaultPaymentManager.defaultPaymentMethod = "ANDROID_PAY"
            }
            // The card branch also clears the DAO's default flags and deletes the row keyed by
            // this id.
            paymentMethodModel.isCardPayment() -> {
                defaultPaymentManager.defaultPaymentMethod = "CREDIT_CARD"
                paymentMethodsDao.clearDefault()
                paymentMethodsDao.deleteByKey(paymentMethodModel.id)
            }
        }
    }

    /**
     * As in loadBusinessProfilePaymentMethodRemote, the first stored method that has a business
     * profile is taken. When none has one, it fails with EmptyResultSetException instead of
     * emitting.
     */
    fun getBusinessPaymentMethodSingle(): Single<PaymentMethodModel> = paymentMethodsDao.getAll()
            .map { list: List<PaymentMethodEntity> ->
                paymentMethodEntityMapper.mapList(list).find { it.businessProfile != null } ?: throw EmptyResultSetException("something went wrong")
            }

    /**
     * Emits loading first and then exactly one final state before the coroutine ends. Fetching
     * also rewrites the cache on success, as a side effect.
     */
    fun loadBusinessProfilePaymentMethodRemote(): Observable<RequestState<PaymentMethodModel>> {
        return rxObservable {
            send(RequestState.loading())
            val remoteBusinessProfilePaymentMethod = try {
                val response = paymentMethodService.getPaymentMethods()
                        .convert { value, _ ->
                            paymentMethodMapper.mapList(value)
                        }
                when (response) {
                    is NetworkResponse.Success -> {
                        // Unlike loadAndDeleteOldBusinessProfiles, an empty success list still
                        // goes to replaceAll. On an error response the cache is left untouched.
                        paymentMethodsDao.replaceAll(response.body)
                    }
                    else -> {
                    }
                }
                // The error variants are rebuilt so that all three branches share the mapped model
                // list type.
                when (response) {
                    is NetworkResponse.Success -> response.convert { value, _ ->
                        paymentMethodEntityMapper.mapList(value)
                    }
                    is NetworkResponse.NetworkError -> NetworkResponse.NetworkError(response.error)
                    is NetworkResponse.ServerError -> NetworkResponse.ServerError(
                            response.error,
                            response.body
                    )
                }.let {
                    when (it) {
                        is NetworkResponse.Success -> {
                            // The first method with any business profile is chosen, matching what
                            // getBusinessPaymentMethodSingle picks from the cache.
                            val businessPaymentMethod = it.body.find { it.businessProfile != null }
                            if (businessPaymentMethod == null) {
                                // This throw is inside the try, so a list with no business method
                                // is logged and emitted as an error state instead of ending the
                                // Observable with onError.
                                throw EmptyResultSetException("something went wrong")
                            } else {
                                RequestState.success(businessPaymentMethod)
                            }
                        }
                        is NetworkResponse.ServerError -> RequestState.error(it.error, it.body)
                        is NetworkResponse.NetworkError -> RequestState.error(it.error)
                    }
                }
            } catch (ex: Throwable) {
                crashReporter.logException(ex, false)
                RequestState.error(ex)
            }
            send(remoteBusinessProfilePaymentMethod)
        }
    }

    /**
     * Clears only the local table; no service call is made and defaultPaymentManager is left as it
     * is.
     */
    override fun clear() {
        paymentMethodsDao.deleteAll()
    }

    /**
     * Emits the whole table again, remapped, each time the DAO's observeAll emits.
     */
    override fun observePaymentMethods(): Observable<List<PaymentMethodModel>> = paymentMethodsDao.observeAll()
            .map { list ->
                paymentMethodEntityMapper.mapList(list)
            }

    /**
     * No loading state is emitted; subscribers get exactly one RequestState and then completion.
     */
    override fun deletePaymentMethod(id: String): Observable<RequestState<EmptyResponse>> {
        return rxObservable {
            val requestState = try {
                val response = paymentMethodService.deletePaymentMethod(paymentMethodId = id)
                if (response is NetworkResponse.Success) {
                    val value = response.body
                    // The cached row is removed only after a Success response, so a failed delete
                    // leaves the cache as it was.
                    paymentMethodsDao.deleteById(id)
                }
                response.toRequestState()
            } catch (ex: Throwable) {
                crashReporter.logException(ex, false)
                RequestState.error(ex)
            }
            send(requestState)
        }
    }

    /**
     * The email is sent as the label, and a null email is passed through unchanged.
     */
    override fun updatePaymentMethod(id: String, email: String?): Observable<RequestState<PaymentMethodModel>> {
        return rxObservable {
            val requestState = try {
                val response = paymentMethodService.updatePaymentMethod(paymentMethodId = id, label = email)
                when (response) {
                    is NetworkResponse.Success -> response.convert { value, _ -> paymentMethodMapper.map(value) }
                    is NetworkResponse.NetworkError -> NetworkResponse.NetworkError(response.error)
                    is NetworkResponse.ServerError -> NetworkResponse.ServerError(response.error, response.body)
                }.let {
                    if (it is NetworkResponse.Success) {
                        // The stored form is written before it is mapped to a model, so the cache
                        // already holds the update when the state is sent.
                        paymentMethodsDao.insert(it.body)
                    }
                    it
                }.let {
                    when (it) {
                        is NetworkResponse.Success -> NetworkResponse.Success(
                                it.body.let {
                                    paymentMethodEntityMapper.map(it)
                                },
                                it.headers
                        )
                        is NetworkResponse.NetworkError -> NetworkResponse.NetworkError(it.error)
                        is NetworkResponse.ServerError -> NetworkResponse.ServerError(it.error, it.body)
                    }
                }.run {
                    toRequestState()
                }
            } catch (ex: Throwable) {
                crashReporter.logException(ex, false)
                RequestState.error(ex)
            }
            send(requestState)
        }
    }

    /**
     * Unlike its neighbours this is a suspend function and returns the state directly instead of
     * through an Observable.
     */
    override suspend fun addPaymentMethod(
        email: String,
        cardNumber: String,
        cvv: String,
        expirationDate: String,
        postalCode: String,
        tokenizer: CreditCardTokenizer
    ): RequestState<PaymentMethodModel> {
        return try {
            val response = paymentMethodService.createPaymentMethod(
                    creditCardTokenizer = tokenizer, label = email, cardNumber = cardNumber, cvv = cvv, expirationDate = expirationDate, postalCode = postalCode
            )
            when (response) {
                is NetworkResponse.Success -> response.convert { value, _ -> paymentMethodMapper.map(value) }
                is NetworkResponse.NetworkError -> NetworkResponse.NetworkError(response.error)
                is NetworkResponse.ServerError -> NetworkResponse.ServerError(response.error, response.body)
            }.let {
                if (it is NetworkResponse.Success) {
                    // Only the insert runs inside withContext(AppDispatchers.ioContext); the
                    // service call and the mapping run in the caller's context.
                    withContext(AppDispatchers.ioContext) { paymentMethodsDao.insert(it.body) }
                }
                it
            }.let {
                when (it) {
                    is NetworkResponse.Success -> NetworkResponse.Success(
                            it.body.let {
                                paymentMethodEntityMapper.map(it)
                            },
                            it.headers
                    )
                    is NetworkResponse.NetworkError -> NetworkResponse.NetworkError(it.error)
                    is NetworkResponse.ServerError -> NetworkResponse.ServerError(it.error, it.body)
                }
            }.toRequestState()
        } catch (ex: Throwable) {
            crashReporter.logException(ex, false)
            RequestState.error(ex)
        }
    }

    /**
     * The id here is a business profile id, not a payment method id. The service answers with a
     * payment method, which is inserted into the cache and mapped like updatePaymentMethod's
     * result.
     */
    override fun updateBusinessProfile(id: String, email: String): Observable<RequestState<PaymentMethodModel>> {
        return rxObservable {
            val requestState = try {
                val response = paymentMethodService.updateBusinessProfile(businessProfileId = id, email = email)
                when (response) {
                    is NetworkResponse.Success -> response.convert { value, _ -> paymentMethodMapper.map(value) }
                    is NetworkResponse.NetworkError -> NetworkResponse.NetworkError(response.error)
                    is NetworkResponse.ServerError -> NetworkResponse.ServerError(response.error, response.body)
                }.let {
                    if (it is NetworkResponse.Success) {
                        paymentMethodsDao.insert(it.body)
                    }
                    it
                }.let {
                    when (it) {
                        is NetworkResponse.Success -> NetworkResponse.Success(
                                it.body.let {
                                    paymentMethodEntityMapper.map(it)
                                },
                                it.headers
                        )
                        is NetworkResponse.NetworkError -> NetworkResponse.NetworkError(it.error)
                        is NetworkResponse.ServerError -> NetworkResponse.ServerError(it.error, it.body)
                    }
                }.run {
                    toRequestState()
                }
            } catch (ex: Throwable) {
                crashReporter.logException(ex, false)
                RequestState.error(ex)
            }
            send(requestState)
        }
    }

    /**
     * The local stream reads a single row by id, and the remote stream refetches the whole list
     * and picks that id. withRefresh combines the two according to refresh.
     */
    override fun observePaymentMethod(id: String, refresh: Boolean): Observable<RequestState<PaymentMethodModel>> {
        val remote = loadPaymentMethodsRemote().map {
            // Loading and Error are rebuilt because the element type changes from a list to a
            // single model.
            when (it) {
                is RequestState.Loading -> RequestState.loading()
                is RequestState.Error -> RequestState.error(it.throwable)
                is RequestState.Success -> it.data.find { it.id == id }?.let { RequestState.success(it) } ?: RequestState.error(PaymentMethodNotFoundException("Payment Method not found"))
            }
        }
        // The local path emits only success states; it never emits loading.
        val local = paymentMethodsDao
                .getById(id)
                .toObservable()
                .map { paymentMethodEntityMapper.map(it) }
                .map {
                    RequestState.success(it)
                }
        return local.withRefresh(refresh, remote)
    }

    /**
     * The remote side is loadPaymentMethodsRemote, which also rewrites the cache on success.
     */
    override fun loadPaymentMethods2(refresh: Boolean): Observable<RequestState<List<PaymentMethodModel>>> {
        val local = loadPaymentMethodsLocalSingle2()
                .toObservable()
                .map {
                    RequestState.success(it)
                }
        return local.withRefresh(refresh, loadPaymentMethodsRemote())
    }

    override fun saveDefaultPaymentMethod2(paymentMethodModel: PaymentMethodModel): Observable<RequestState<PaymentMethodModel>> {
        return when {
            // Anything that is neither Google Pay nor PayPal, such as a card, is marked default on
            // the server with isDefault = true.
            !paymentMethodModel.isGooglePay() && !paymentMethodModel.isPayPal() -> rxObservable {
                val requestState = try {
                    val response = paymentMethodService.updatePaymentMethod(paymentMethodId = paymentMethodModel.id, isDefault = true)
                    when (response) {
                        is NetworkResponse.Success -> response.convert { value, _ -> paymentMethodMapper.map(value) }
                        is NetworkResponse.NetworkError -> NetworkResponse.NetworkError(response.error)
                        is NetworkResponse.ServerError -> NetworkResponse.ServerError(response.error, response.body)
                    }.let {
                        if (it is NetworkResponse.Success) {

                            defaultPaymentManager.defaultPaymentMethod = "CREDIT_CARD"
                            // clearDefault runs before the fresh row from the server is inserted,
                            // so this write comes after the clearing.
                            paymentMethodsDao.clearDefault()
                            paymentMethodsDao.insert(it.body)

                        }
                        it
                    }.let {
                        when (it) {
                            is NetworkResponse.Success -> NetworkResponse.Success(
                                    it.body.let {
                                        paymentMethodEntityMapper.map(it)
                                    },
                                    it.headers
                            )
                            is NetworkResponse.NetworkError -> NetworkResponse.NetworkError(it.error)
                            is NetworkResponse.ServerError -> NetworkResponse.ServerError(it.error, it.body)
                        }
                    }.run {
                        toRequestState()
                    }
                } catch (ex: Throwable) {
                    crashReporter.logException(ex, false)
                    RequestState.error(ex)
                }
                send(requestState)
            }
            else -> Observable.just(paymentMethodModel)
                .onEach {
                    // Wallet defaults make no network call; the same model is recorded locally and
                    // emitted at once as a success.
                    saveDefaultPaymentMethodLocally2(it)
                }
                .map { RequestState.success(it) }
        }
    }

    /**
     * The local side is getBusinessPaymentMethodSingle, which fails with EmptyResultSetException
     * when no cached method has a business profile. The remote side is
     * loadBusinessProfilePaymentMethodRemote.
     */
    override fun loadBusinessProfilePaymentMethod(refresh: Boolean): Observable<RequestState<PaymentMethodModel>> {
        val local = getBusinessPaymentMethodSingle()
                .toObservable()
                .map { RequestState.success(it) }
        val remote = loadBusinessProfilePaymentMethodRemote()
        return local.withRefresh(refresh, remote)
    }

    override fun loadPaymentMethodsLocalSingle2(): Single<List<PaymentMethodModel>> {
        return paymentMethodsDao.getAll()
                .map { list ->
                    paymentMethodEntityMapper.mapList(list)
                }
    }

    override fun getDefaultPaymentMethod(refresh: Boolean): Observable<RequestState<PaymentMethodModel>> {
        // A stored wallet default is returned directly, whatever refresh was. When isHidden is set, Google Pay wins
        // over PayPal. No network call is made on this path.
        if (defaultPaymentManager.isGooglePayDefault || defaultPaymentManager.isPayPalDefault) {
            val pm = if (defaultPaymentManager.isGooglePayDefault) {
                createGooglePay()
            } else {
                createPayPal()
            }
            return Observable.just(RequestState.success(pm))
        }
        // This path always passes true to loadPaymentMethods2, whatever refresh was given.
        return loadPaymentMethods2(true).map {
            when (it) {
                is RequestState.Loading -> RequestState.loading()
                is RequestState.Error -> RequestState.error(it.throwable)
                is RequestState.Success -> {
                    // Example: with [A, B(isDefault)], B is returned; with [A, C] and neither
                    // default, A is returned; with an empty list, NoDefaultPaymentMethodException
                    // is returned as an error state.
                    val defaultPaymentMethod = it.data.find { it.isDefault }
                    when {
                        defaultPaymentMethod != null -> RequestState.success(defaultPaymentMethod)
                        it.data.isNotEmpty() -> RequestState.success(it.data[0])
                        else -> RequestState.error(NoDefaultPaymentMethodException("No Default Payment Method set"))
                    }
                }
            }
        }
    }

    /**
     * Emits loading and then one final state. On success the result is the newly created business
     * method after every other business profile has been deleted.
     */
    override fun createBusinessProfile(
        email: String, cardNumber: String, cvv: String, expirationDate: String, postalCode: String, creditCardTokenizer: CreditCardTokenizer
    ): Observable<RequestState<PaymentMethodModel>> {
        return rxObservable {
            send(RequestState.loading())
            val remoteBusinessProfilePaymentMethod = try {
                // The tokenizer is passed by position and the card details by name.
                val response = paymentMethodService.createBusinessProfile(
                        creditCardTokenizer,
                    email = email,
                    cardNumber = cardNumber,
                    cvv = cvv,
                    expirationDate = expirationDate,
                    postalCode = postalCode
                )
                when (response) {
                    is NetworkResponse.Success -> {
                        val createBusinessProfile = response.body
                        // load all businessProfiles to check if another business profile already exists
                        loadAndDeleteOldBusinessProfiles(createBusinessProfile)
                    }
                    is NetworkResponse.ServerError -> RequestState.error(response.error, response.body)
                    is NetworkResponse.NetworkError -> RequestState.error(response.error)
                }
            } catch (ex: Throwable) {
                crashReporter.logException(ex, false)
                RequestState.error(ex)
            }
            send(remoteBusinessProfilePaymentMethod)
        }
    }

    /**
     * Unlike loadBusinessProfilePaymentMethodRemote, this emits no loading state, only the single
     * outcome.
     */
    override fun loadPaymentMethodsRemote(): Observable<RequestState<List<PaymentMethodModel>>> {
        return rxObservable {
            val requestState = try {
                val response = paymentMethodService.getPaymentMethods()
                        .convert { value, _ ->
                            paymentMethodMapper.mapList(value)
                        }
                when (response) {
                    is NetworkResponse.Success -> {
                        // Any successful fetch, including an empty one, replaces the whole table,
                        // so local rows missing from the server response are dropped.
                        paymentMethodsDao.replaceAll(response.body)
                    }
                    else -> {
                    }
                }
                when (response) {
                    is NetworkResponse.Success -> response.convert { value, _ ->
                        paymentMethodEntityMapper.mapList(value)
                    }
                    is NetworkResponse.NetworkError -> NetworkResponse.NetworkError(response.error)
                    is NetworkResponse.ServerError -> NetworkResponse.ServerError(response.error, response.body)
                }.run {
                    toRequestState()
                }
            } catch (ex: Throwable) {
                crashReporter.logException(ex, false)
                // Failures from the DAO, the mappers or the service all end here as an error
                // state; the Observable itself completes normally.
                RequestState.error(ex)
            }
            send(requestState)
        }
    }
}

package unnamed

import com.ixlarix.android.sdk.common.EmptyResponse
import com.ixlarix.android.sdk.payments.CreditCardTokenizer
import io.reactivex.Observable
import io.reactivex.Single

/**
 * Mutating calls report progress and results as Resource streams instead of plain values.
 */
interface PaymentMethodsRepository {

    fun observePaymentMethods(): Observable<List<PaymentMethodModel>>

    fun observePaymentMethodsResource(): Observable<RequestState<List<PaymentMethodModel>>>

    /**
     * The Resource payload is nullable, so consumers must handle a missing default.
     */
    fun observeDefaultPaymentMethod(refresh: Boolean): Observable<RequestState<PaymentMethodModel?>>

    fun observePaymentMethodsState(refresh: Boolean): Observable<RequestState<List<PaymentMethodModel>>>

    fun refreshPaymentMethods(loading: Boolean): Observable<RequestState<PaymentMethodModel>>

    fun fetchPaymentMethods(): Single<List<PaymentMethodModel>>

    fun getPaymentMethod(id: String, type: String): Observable<RequestState<PaymentMethodModel>>

    /**
     * loading defaults to true when the caller omits it.
     */
    fun loadPaymentMethod(id: String, loading: Boolean = true): Observable<RequestState<PaymentMethodModel>>

    fun updatePaymentMethod(paymentMethod: PaymentMethodModel): Observable<RequestState<PaymentMethodModel>>

    fun setDefaultPaymentMethod(id: String, type: String): Observable<RequestState<PaymentMethodModel>>

    fun deletePaymentMethod(id: String): Observable<RequestState<EmptyResponse>>

    fun clear()

    /**
     * Takes raw card fields together with the tokenizer; the caller chooses which tokenizer is
     * used.
     */
    fun addCreditCard(
        cardholderName: String,
        cardNumber: String,
        expirationDate: String,
        securityCode: String,
        zipCode: String,
        tokenizer: CreditCardTokenizer
    ): Observable<RequestState<PaymentMethodModel>>

    /**
     * Suspending counterpart of addCreditCard that yields one Resource instead of a stream.
     */
    suspend fun addCreditCardSuspend(
        cardholderName: String,
        cardNumber: String,
        expirationDate: String,
        securityCode: String,
        zipCode: String,
        tokenizer: CreditCardTokenizer
    ): RequestState<PaymentMethodModel>
}

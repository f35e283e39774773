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

    fun observePaymentMethodsResource(): Observable<Resource<List<PaymentMethodModel>>>

    /**
     * The Resource payload is nullable, so consumers must handle a missing default.
     */
    fun observeDefaultPaymentMethod(refresh: Boolean): Observable<Resource<PaymentMethodModel?>>

    fun observePaymentMethodsState(refresh: Boolean): Observable<Resource<List<PaymentMethodModel>>>

    fun refreshPaymentMethods(loading: Boolean): Observable<Resource<PaymentMethodModel>>

    fun fetchPaymentMethods(): Single<List<PaymentMethodModel>>

    fun getPaymentMethod(id: String, type: String): Observable<Resource<PaymentMethodModel>>

    /**
     * loading defaults to true when the caller omits it.
     */
    fun loadPaymentMethod(id: String, loading: Boolean = true): Observable<Resource<PaymentMethodModel>>

    fun updatePaymentMethod(paymentMethod: PaymentMethodModel): Observable<Resource<PaymentMethodModel>>

    fun setDefaultPaymentMethod(id: String, type: String): Observable<Resource<PaymentMethodModel>>

    fun deletePaymentMethod(id: String): Observable<Resource<EmptyResponse>>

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
    ): Observable<Resource<PaymentMethodModel>>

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
    ): Resource<PaymentMethodModel>
}

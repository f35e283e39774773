/*
 * Contract for reading and changing a user's payment methods and business profile. Most operations
 * return RxJava Observables of RequestState, so callers can follow each request as it progresses.
 * addPaymentMethod instead suspends and returns a single RequestState.
 * loadPaymentMethodsLocalSingle2 returns a plain Single list, and observePaymentMethods streams
 * plain lists, neither wrapped in RequestState.
 */
package unnamed

import kotlinx.coroutines.rx2.rxObservable

import com.eldezo.driverApp.data.repository.exceptions.PaymentMethodNotFoundException

import com.eldezo.driverApp.data.repository.exceptions.NoDefaultPaymentMethodException

import com.eldezo.driverApp.data.local.database.user.PaymentMethodDao

import com.ixlarix.android.sdk.payments.paymentmethod.BusinessProfile

import com.ixlarix.android.sdk.payments.PaymentMethodService

import com.ixlarix.android.sdk.internal.map

import com.ixlarix.android.sdk.NetworkResponse

import androidx.room.EmptyResultSetException

import com.ixlarix.android.sdk.common.EmptyResponse
import com.ixlarix.android.sdk.payments.CreditCardTokenizer
import io.reactivex.Observable
import io.reactivex.Single

interface PaymentMethodsRepository {
    /**
     * clear returns nothing, so callers get no signal of when it finishes.
     */
    fun clear()
    fun observePaymentMethods(): Observable<List<PaymentMethodModel>>
    fun deletePaymentMethod(id: String): Observable<RequestState<EmptyResponse>>
    fun updatePaymentMethod(id: String, email: String?): Observable<RequestState<PaymentMethodModel>>
    /**
     * Raw card fields are passed along with the CreditCardTokenizer the implementation is to use
     * on them.
     */
    suspend fun addPaymentMethod(email: String, cardNumber: String, cvv: String, expirationDate: String, postalCode: String, tokenizer: CreditCardTokenizer): RequestState<PaymentMethodModel>
    fun updateBusinessProfile(id: String, email: String): Observable<RequestState<PaymentMethodModel>>
    /**
     * The refresh flag is chosen per call, so one id can be read with and without refreshing.
     */
    fun observePaymentMethod(id: String, refresh: Boolean): Observable<RequestState<PaymentMethodModel>>
    fun loadPaymentMethods2(refresh: Boolean): Observable<RequestState<List<PaymentMethodModel>>>
    fun saveDefaultPaymentMethod2(paymentMethodModel: PaymentMethodModel): Observable<RequestState<PaymentMethodModel>>
    fun loadBusinessProfilePaymentMethod(refresh: Boolean): Observable<RequestState<PaymentMethodModel>>
    fun loadPaymentMethodsLocalSingle2(): Single<List<PaymentMethodModel>>
    /**
     * Like the other loaders, it takes a refresh flag and reports through RequestState.
     */
    fun getDefaultPaymentMethod(refresh: Boolean): Observable<RequestState<PaymentMethodModel>>
    /**
     * Takes the same card fields and tokenizer as addPaymentMethod, but returns an Observable
     * instead of suspending.
     */
    fun createBusinessProfile(email: String, cardNumber: String, cvv: String, expirationDate: String, postalCode: String, creditCardTokenizer: CreditCardTokenizer): Observable<RequestState<PaymentMethodModel>>
    fun loadPaymentMethodsRemote(): Observable<RequestState<List<PaymentMethodModel>>>
}

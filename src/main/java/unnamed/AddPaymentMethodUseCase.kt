/*
 * Adds a payment method by passing the card fields and the tokenizer to the repository on the main
 * dispatcher context. Any exception thrown there comes back as a failed request state and does not
 * escape.
 */
package unnamed

import com.ixlarix.android.sdk.payments.CreditCardTokenizer
import kotlinx.coroutines.withContext

class AddPaymentMethodUseCase(
        private val creditCardTokenizer: CreditCardTokenizer,
        private val paymentMethodsRepository: PaymentMethodsRepository
) : UseCase<AddPaymentMethodUseCase.Params, RequestState<PaymentMethodModel>>() {


    data class Params(
            val cardNumber: String,
            val cvv: String,
            val expirationDate: String,
            val postalCode: String,
            val label: String
    )

    override suspend fun invoke(params: Params): RequestState<PaymentMethodModel> {
        return try {
             withContext(AppDispatchers.mainContext) {
                 paymentMethodsRepository.addPaymentMethod(
                         cardNumber = params.cardNumber,
                         cvv = params.cvv,
                         expirationDate = params.expirationDate,
                         postalCode = params.postalCode,
                         email = params.label,
                         tokenizer = creditCardTokenizer
                 )
             }
        } catch (ex: Exception) {
            // Because Exception is caught, a failure in the repository call becomes a value that
            // the caller has to check.
            RequestState.fromThrowable(ex)
        }
    }
}

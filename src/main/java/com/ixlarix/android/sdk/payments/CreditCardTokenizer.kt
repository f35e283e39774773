/*
 * Turns raw card details into a single-use Braintree nonce string by suspending until the
 * Braintree fragment reports a result. The factories build that fragment from either an activity
 * or a fragment host. tokenize registers nonce listeners first and only then starts card
 * tokenization, so the resulting callback resumes the waiting coroutine.
 */
package com.ixlarix.android.sdk.payments

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.ixlarix.android.sdk.internal.braintree.TokenizationCanceledException
import com.ixlarix.android.sdk.internal.braintree.addPaymentMethodNonceListeners
import com.ixlarix.android.sdk.internal.braintree.createBraintreeFromActivity
import com.ixlarix.android.sdk.internal.braintree.createBraintreeFromFragment
import com.braintreepayments.api.BraintreeFragment
import com.braintreepayments.api.Card
import com.braintreepayments.api.exceptions.InvalidArgumentException
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine
import com.braintreepayments.api.models.CardBuilder

class CreditCardTokenizer internal constructor(private val braintreeFragment: BraintreeFragment) {

    companion object {

        @Throws(InvalidArgumentException::class)
        fun newInstance(activity: AppCompatActivity): CreditCardTokenizer {
            return CreditCardTokenizer(activity.createBraintreeFromActivity())
        }

        @Throws(InvalidArgumentException::class)
        fun newInstance(fragment: Fragment): CreditCardTokenizer {
            return CreditCardTokenizer(fragment.createBraintreeFromFragment())
        }
    }

    /**
     * Suspends until one listener fires: success resumes with the nonce's text, and any error
     * resumes with TokenizationCanceledException; the continuation itself is also handed to the
     * listener helper.
     */
    internal suspend fun tokenize(
        cardNumber: String,
        cvv: String,
        expirationDate: String,
        postalCode: String
    ): String =
        suspendCancellableCoroutine { cont ->
            braintreeFragment.addPaymentMethodNonceListeners(
                success = { paymentMethodNonce ->
                    cont.resume(paymentMethodNonce.nonce) {}
                },
                cancel = null,
                error = {
                    cont.resumeWithException(
                        TokenizationCanceledException("Failed to tokenize payment method")
                    )
                },
                cont
            )
            val cardBuilder = CardBuilder()
                .cardNumber(cardNumber)
                .cvv(cvv)
                .expirationDate(expirationDate)
                .postalCode(postalCode)

            // Runs after the listeners are added so its result reaches this continuation.
            Card.tokenize(braintreeFragment, cardBuilder)
        }
}

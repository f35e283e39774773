/*
 * Runs a one-time Google Pay payment through a Braintree fragment and reports the outcome as a
 * GooglePayNonce value instead of throwing. The factories build the fragment from an activity or
 * fragment host. requestOneTimePayment first awaits isReadyToPay, then registers nonce listeners
 * before calling requestPayment, and toGoogleNonce maps the returned nonce into the result type.
 */
package com.ixlarix.android.sdk.payments

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.ixlarix.android.sdk.internal.braintree.addPaymentMethodNonceListeners
import com.ixlarix.android.sdk.internal.braintree.createBraintreeFromActivity
import com.ixlarix.android.sdk.internal.braintree.createBraintreeFromFragment
import com.braintreepayments.api.BraintreeFragment
import com.braintreepayments.api.GooglePayment
import com.braintreepayments.api.exceptions.InvalidArgumentException
import com.braintreepayments.api.interfaces.BraintreeResponseListener
import com.braintreepayments.api.models.GooglePaymentCardNonce
import com.braintreepayments.api.models.GooglePaymentRequest
import com.braintreepayments.api.models.PaymentMethodNonce
import com.google.android.gms.wallet.TransactionInfo
import kotlinx.coroutines.suspendCancellableCoroutine

class GooglePayPayment internal constructor(private val braintreeFragment: BraintreeFragment) {

    companion object {

        @Throws(InvalidArgumentException::class)
        fun newInstance(activity: AppCompatActivity): GooglePayPayment {
            return GooglePayPayment(activity.createBraintreeFromActivity())
        }

        @Throws(InvalidArgumentException::class)
        fun newInstance(fragment: Fragment): GooglePayPayment {
            return GooglePayPayment(fragment.createBraintreeFromFragment())
        }
    }

    suspend fun isReadyToPay(): Boolean =
        suspendCancellableCoroutine { cont ->
            // Create a callback to use when the GooglePay API has returned a result.
            val callback = object : BraintreeResponseListener<Boolean> {
                override fun onResponse(isReadyToPay: Boolean) {
                    // Skips resuming if the coroutine was cancelled while the readiness check was
                    // running.
                    if (cont.isActive) {
                        cont.resume(isReadyToPay, onCancellation = {})
                    }
                }
            }

            GooglePayment.isReadyToPay(braintreeFragment, callback)
        }

    suspend fun requestOneTimePayment(
        currencyCode: String,
        price: String
    ): GooglePayNonce {

        // When not ready, returns an Error result rather than throwing, so callers only ever
        // handle GooglePayNonce values here.
        if (!isReadyToPay()) return GooglePayNonce.Error(IllegalArgumentException("Google Pay is not ready to pay"))

        // Every listener resumes with a GooglePayNonce, so errors and cancellation end as values
        // rather than exceptions.
        val result = suspendCancellableCoroutine<GooglePayNonce> { cont ->
            // Create a callback to use when the GooglePay API has returned a result.
            braintreeFragment.addPaymentMethodNonceListeners(
                success = { result -> cont.resume(result.toGoogleNonce(), onCancellation = {}) },
                cancel = { cont.resume(GooglePayNonce.Canceled, onCancellation = {}) },
                error = { error -> cont.resume(GooglePayNonce.Error(error), onCancellation = {}) },
                cont
            )
            // Email is required because toGoogleNonce demands a non-null email on the card nonce.
            val googlePayRequest = GooglePaymentRequest()
                .emailRequired(true)
                .transactionInfo(
                    TransactionInfo.newBuilder()
                        .setTotalPrice(price)
                        .setTotalPriceStatus(3)
                        .setCurrencyCode(currencyCode)
                        .build()
                )

            // Called after the listeners are attached so the result reaches this continuation.
            GooglePayment.requestPayment(braintreeFragment, googlePayRequest)
        }

        return result
    }

    /**
     * Only a GooglePaymentCardNonce becomes Created; requireNotNull throws
     * IllegalArgumentException if its email is null, and any other nonce type becomes an Error.
     */
    fun PaymentMethodNonce.toGoogleNonce(): GooglePayNonce =
        when (this) {
            is GooglePaymentCardNonce -> GooglePayNonce.Created(nonce = nonce, email = requireNotNull(this.email))
            else -> GooglePayNonce.Error(IllegalArgumentException("Invalid Payment Method Nonce Received"))
        }
}

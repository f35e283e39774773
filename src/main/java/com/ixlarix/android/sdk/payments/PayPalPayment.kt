package com.ixlarix.android.sdk.payments

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

import com.ixlarix.android.sdk.internal.braintree.addPaymentMethodNonceListeners
import com.ixlarix.android.sdk.internal.braintree.createBraintreeFromActivity
import com.ixlarix.android.sdk.internal.braintree.createBraintreeFromFragment

import com.braintreepayments.api.BraintreeFragment
import com.braintreepayments.api.PayPal
import com.braintreepayments.api.exceptions.InvalidArgumentException

import kotlinx.coroutines.suspendCancellableCoroutine

import com.braintreepayments.api.models.PayPalAccountNonce
import com.braintreepayments.api.models.PayPalRequest
import com.braintreepayments.api.models.PaymentMethodNonce

/**
 * This class manages PayPal payment flow using the Braintree SDK.
 */
class PayPalPayment internal constructor(
    private val braintreeFragment: BraintreeFragment
) {
    /**
     * Both factories may throw InvalidArgumentException, declared so Java callers can catch it.
     */
    companion object {
        /**
         * newInstance
         *
         * This creates an instance of PayPalPayment.
         *
         * This requires an [AppCompatActivity] for context.
         * @param activity (AppCompatActivity) The active activity on the screen.
         * @return A new instance of PayPalPayment.
         */
        @Throws(InvalidArgumentException::class)
        fun newInstance(activity: AppCompatActivity): PayPalPayment =
            PayPalPayment(activity.createBraintreeFromActivity())

        /**
         * newInstance
         *
         * This creates an instance of PayPalPayment.
         *
         * This requires a [Fragment] for context.
         * @param fragment (Fragment) The active fragment on the screen
         * @return A new instance of PayPalPayment.
         */
        @Throws(InvalidArgumentException::class)
        fun newInstance(fragment: Fragment): PayPalPayment =
            PayPalPayment(fragment.createBraintreeFromFragment())
    }

    /**
     * Any nonce other than a PayPal one becomes Error instead of throwing, so callers always
     * receive a PayPalNonce.
     */
    private fun PaymentMethodNonce.toPayPalNonce(): PayPalNonce =
        when (this) {
            is PayPalAccountNonce -> PayPalNonce.Created(nonce)
            else -> PayPalNonce.Error(IllegalArgumentException("Invalid Payment Method Nonce Received"))
        }

    /**
     * requestOneTimePayment
     *
     * Launches the payment screen to collect consent information. If successful, then this function will return a nonce.
     *
     * @param currencyCode (String) The code for the currency.
     * @param price (String) The price to pay, expressed as a String to avoid rounding issues.
     * @param locationName (String) The name of the location.
     * @return A PayPalNonce that contains either a String nonce or
     *      an error to indicate the details of failure or even if the user canceled.
     */
    suspend fun requestOneTimePayment(
        currencyCode: String,
        price: String,
        locationName: String
    ): PayPalNonce = suspendCancellableCoroutine { cont ->
        braintreeFragment.addPaymentMethodNonceListeners(
            success = { cont.resume(it.toPayPalNonce()) {} },
            cancel = { cont.resume(PayPalNonce.Canceled) {} },
            error = { cont.resume(PayPalNonce.Error(it)) {} },
            cancellableContinuation = cont
        )

        // Callbacks are registered first because the continuation is resumed only from them; each
        // resume passes an empty cancellation handler, so a result arriving after cancellation is
        // discarded.
        PayPal.requestOneTimePayment(
            braintreeFragment,
            PayPalRequest(price).also { ppr ->
                ppr.currencyCode(currencyCode)
                // The price stays a String end to end, so a value like "10.10" reaches the request
                // without floating-point rounding.
                ppr.displayName(locationName)
            }
        )
    }
}

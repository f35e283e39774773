/*
 * Models a PayPal nonce request's outcome: nonce, cancellation, or failure.
 */
package com.ixlarix.android.sdk.payments

sealed class PayPalNonce {
    data class Created(val nonce: String) : PayPalNonce()
    object Canceled : PayPalNonce()
    data class Error(val error: Exception) : PayPalNonce()
}

/*
 * Outcome of a Google Pay request: a nonce with the payer's email, a user cancellation, or a
 * failure.
 */
package com.ixlarix.android.sdk.payments

sealed class GooglePayNonce {

    data class Created(
        val nonce: String,
        val email: String
    ) :
        GooglePayNonce()

    object Canceled : GooglePayNonce()

    data class Error(val error: Exception) : GooglePayNonce()
}

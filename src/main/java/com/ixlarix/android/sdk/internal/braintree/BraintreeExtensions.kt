/*
 * Builds Braintree fragments from an activity or fragment with the configured payment
 * authorization token, and ties one-shot nonce callbacks to a coroutine continuation.
 * addPaymentMethodNonceListeners creates three listeners that share one list, registers a
 * cancellation handler on the continuation, then attaches all three. Whichever fires first (nonce,
 * error or cancel), or cancellation of the continuation, detaches the whole list before calling
 * back. Without a cancel callback, a user cancel reaches the error callback as a
 * TokenizationCanceledException.
 */
package com.ixlarix.android.sdk.internal.braintree

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.ixlarix.android.sdk.Arrive
import com.braintreepayments.api.BraintreeFragment
import com.braintreepayments.api.interfaces.BraintreeCancelListener
import com.braintreepayments.api.interfaces.BraintreeErrorListener
import com.braintreepayments.api.interfaces.BraintreeListener
import com.braintreepayments.api.interfaces.PaymentMethodNonceCreatedListener
import com.braintreepayments.api.models.PaymentMethodNonce
import kotlinx.coroutines.CancellableContinuation

internal fun AppCompatActivity.createBraintreeFromActivity(): BraintreeFragment {
    return BraintreeFragment.newInstance(this, Arrive.configuration.paymentAuthorizationToken)
}

internal fun BraintreeFragment.removeListeners(listeners: List<BraintreeListener>) {
    listeners.forEach {
        this.removeListener(it)
    }
}

internal fun Fragment.createBraintreeFromFragment(): BraintreeFragment {
    return BraintreeFragment.newInstance(this, Arrive.configuration.paymentAuthorizationToken)
}

internal fun BraintreeFragment.addListeners(listeners: List<BraintreeListener>) {
    listeners.forEach {
        this.addListener(it)
    }
}

/**
 * Registers one-shot nonce, error and cancel listeners; every listener is removed again once any of them
 * fires or the continuation is cancelled.
 */
internal fun BraintreeFragment.addPaymentMethodNonceListeners(
    success: (PaymentMethodNonce) -> Unit,
    cancel: (() -> Unit)? = null,
    error: (Exception) -> Unit,
    cancellableContinuation: CancellableContinuation<*>
) {
    val listeners = mutableListOf<BraintreeListener>()
    // Each lambda captures the same list, which is fully filled before any listener is attached,
    // so whichever one fires removes all three, itself included.
    listeners.add(PaymentMethodNonceCreatedListener { paymentMethodNonce -> onNonceSuccess(this, listeners, success, paymentMethodNonce) })
    listeners.add(BraintreeErrorListener { e -> onNonceError(this, listeners, error, e) })
    listeners.add(BraintreeCancelListener { requestCode -> onNonceCancel(this, listeners, cancel, error, requestCode) })

    // The handler holds the same list, so cancelling the continuation before any callback also
    // detaches every listener.
    cancellableContinuation.invokeOnCancellation(CancellationHandler(this, listeners))
    this.addListeners(listeners)
}

private fun onNonceSuccess(
    braintree: BraintreeFragment,
    listeners: MutableList<BraintreeListener>,
    success: (PaymentMethodNonce) -> Unit,
    paymentMethodNonce: PaymentMethodNonce
) {
    braintree.removeListeners(listeners)
    success(paymentMethodNonce)
}

private fun onNonceError(braintree: BraintreeFragment, listeners: MutableList<BraintreeListener>, error: (Exception) -> Unit, e: Exception) {
    braintree.removeListeners(listeners)
    error(e)
}

private fun onNonceCancel(braintree: BraintreeFragment, listeners: MutableList<BraintreeListener>, cancel: (() -> Unit)?, error: (Exception) -> Unit, requestCode: Int) {
    braintree.removeListeners(listeners)
    // A non-null cancel returns Unit, so the elvis branch is skipped; a null cancel makes the
    // error path receive a TokenizationCanceledException instead. The requestCode is not used.
    cancel?.invoke() ?: error(TokenizationCanceledException("Tokenization Canceled"))
}

/**
 * Implements the function type so it can be passed to invokeOnCancellation; the throwable is
 * ignored and only the listeners are removed.
 */
private class CancellationHandler(private val braintree: BraintreeFragment, private val listeners: MutableList<BraintreeListener>) : (Throwable?) -> Unit {
    override fun invoke(e: Throwable?) {
        braintree.removeListeners(listeners)
    }
}

/*
 * An IOException subtype that reports a cancelled payment tokenization.
 */
package com.ixlarix.android.sdk.internal.braintree

import java.io.IOException

internal class TokenizationCanceledException(message: String) : IOException(message)

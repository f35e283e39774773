/*
 * Vend failure for a private key that is rejected, with caller-supplied message.
 */
package io.belrirel.sdk.exception.vend

class InvalidPrivateKeyVendException(message: String?) : VendException(message)

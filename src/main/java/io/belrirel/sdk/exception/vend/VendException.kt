/*
 * Base exception for vend failures; the message defaults to "unknown" when omitted.
 */
package io.belrirel.sdk.exception.vend

open class VendException(message: String? = "unknown") : Exception(message)

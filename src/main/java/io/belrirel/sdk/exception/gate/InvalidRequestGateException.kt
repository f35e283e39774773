/*
 * Gate failure forwarding the caller's message, with no fallback text of its own.
 */
package io.belrirel.sdk.exception.gate

class InvalidRequestGateException(message: String? = null) : GateException(message)

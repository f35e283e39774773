/*
 * Gate failure forwarding an optional caller message, with no built-in default.
 */
package io.belrirel.sdk.exception.gate

class NotPermittedGateException(message: String? = null) : GateException(message)

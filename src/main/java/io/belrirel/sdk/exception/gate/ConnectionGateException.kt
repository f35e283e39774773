/*
 * Gate failure; a null or omitted message yields the default connection-problem text.
 */
package io.belrirel.sdk.exception.gate

class ConnectionGateException(message: String? = null) : GateException(message ?: "Problems with gate connection")

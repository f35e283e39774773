/*
 * Gate failure whose message comes only from the caller, without any default.
 */
package io.belrirel.sdk.exception.gate

class LoopNotArmedGateException(message: String? = null) : GateException(message)

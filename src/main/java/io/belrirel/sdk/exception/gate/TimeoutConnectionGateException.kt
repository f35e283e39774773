/*
 * Gate failure passing no message, so GateException forwards its null default.
 */
package io.belrirel.sdk.exception.gate

class TimeoutConnectionGateException : GateException()

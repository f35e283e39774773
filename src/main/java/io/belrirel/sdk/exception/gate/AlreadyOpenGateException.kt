/*
 * Gate failure carrying a fixed already-open message; callers supply no text.
 */
package io.belrirel.sdk.exception.gate

class AlreadyOpenGateException : GateException("Gate is already open")

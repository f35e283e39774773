/*
 * Gate failure with a fixed message that the gate did not open.
 */
package io.belrirel.sdk.exception.gate

class DidNotOpenGateException : GateException("Couldn't open the gate")

/*
 * Gate failure with a fixed message that no vehicle is present.
 */
package io.belrirel.sdk.exception.gate

class NoVehiclePresentGateException : GateException("No vehicle present")

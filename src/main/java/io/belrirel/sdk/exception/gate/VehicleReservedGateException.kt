/*
 * Gate failure carrying a fixed message that the vehicle is reserved.
 */
package io.belrirel.sdk.exception.gate

class VehicleReservedGateException : GateException("Vehicle reserved")

/*
 * Gate failure; a null or omitted message falls back to the default Bluetooth-unavailable text.
 */
package io.belrirel.sdk.exception.gate

class BluetoothUnavailableGateException(
    message: String? = null
) : GateException(message ?: "Ble is not exist or bluetooth is disabled")

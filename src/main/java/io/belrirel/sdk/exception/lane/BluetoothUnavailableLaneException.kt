/*
 * Exception for a lane operation that cannot run without Bluetooth.
 */
package io.belrirel.sdk.exception.lane

class BluetoothUnavailableLaneException(message: String) : LaneException(message)

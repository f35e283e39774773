/*
 * Runtime exception raised when a BLE scan fails to start.
 */
package com.ixlarix.android.sdk.ble.internal

internal class BleStartScanException(message: String) : RuntimeException(message)

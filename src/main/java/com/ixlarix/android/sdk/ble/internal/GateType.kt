/*
 * Direction of the gate to open: entering or leaving.
 */
package com.ixlarix.android.sdk.ble.internal

internal enum class GateType {
    ENTER, EXIT
}

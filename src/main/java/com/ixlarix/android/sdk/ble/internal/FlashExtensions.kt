/*
 * Builds a FlashGateManager on the configured app context, with balanced scan mode and high
 * connection priority, then wraps it in InternalFlashGateManager.
 */
package com.ixlarix.android.sdk.ble.internal

import android.bluetooth.BluetoothGatt
import android.bluetooth.le.ScanSettings
import com.ixlarix.android.sdk.Arrive
import com.seltenex.flashaccess.FlashGateManager

internal fun createInternalFlashGateManager(): InternalFlashGateManager {
    // Depends on Arrive.configuration having been set up before this is called.
    val context = Arrive.configuration.context
    return FlashGateManager().apply {
        initialize(
            context,
            ScanSettings.SCAN_MODE_BALANCED,
            BluetoothGatt.CONNECTION_PRIORITY_HIGH,
            true,
            true,
            true,
        )
    }.let(::InternalFlashGateManager)
}

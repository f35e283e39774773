/*
 * Holds one Bluetooth LE scan hit: its device, signal strength, timestamp and advertised record.
 */
package unnamed

import android.bluetooth.BluetoothDevice
import android.bluetooth.le.ScanRecord

class ScanResult2(
        val device: BluetoothDevice,
        val rssi: Int,
        val timestampNanos: Long,
        val scanRecord: ScanRecord
)

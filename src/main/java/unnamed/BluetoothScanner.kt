/*
 * Wraps a Bluetooth adapter that may be null and returns its LE scanner, or null when there is no
 * adapter.
 */
package unnamed

import android.annotation.TargetApi
import android.bluetooth.BluetoothAdapter
import android.bluetooth.le.BluetoothLeScanner

class BluetoothScanner(private val adapter: BluetoothAdapter?) {

    @TargetApi(21)
    fun getLeScanner(): BluetoothLeScanner? {
        return adapter?.bluetoothLeScanner
    }

}

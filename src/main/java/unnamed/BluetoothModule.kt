/*
 * Builds Bluetooth access from the application context in three steps the caller chains: fetch the
 * BluetoothManager system service, read its adapter, which can be null, and wrap that adapter in a
 * BluetoothScanner.
 */
package unnamed

import android.annotation.TargetApi
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.Context
import android.os.Build

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
class BluetoothModule(private val applicationContext: Context) {
    fun getBluetoothAdapter(bluetoothManager: BluetoothManager): BluetoothAdapter? {
        return bluetoothManager.adapter
    }

    fun wrapAdapter(bluetoothAdapter: BluetoothAdapter?): BluetoothScanner {
        return BluetoothScanner(bluetoothAdapter)
    }

    fun getBluetoothManager(): BluetoothManager {
        return applicationContext.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
    }
}

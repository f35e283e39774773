package unnamed

import android.annotation.SuppressLint
import android.bluetooth.BluetoothManager
import android.bluetooth.le.ScanCallback
import android.content.Context
import com.ixlarix.ondemand.utils.BleStartScanException

/**
 * Watches the Bluetooth LE scanner while a gate's beacons are awaited: a scanner that can't start
 * (Bluetooth off, or the system refusing the scan) is reported as BleStartScanException.
 */
class BeaconScanner(context: Context) {
    private val scanner = (context.getSystemService(Context.BLUETOOTH_SERVICE) as? BluetoothManager)?.adapter?.bluetoothLeScanner
    private var errorHandler: ((Exception) -> Unit)? = null
    private val callback = object : ScanCallback() {
        override fun onScanFailed(errorCode: Int) {
            errorHandler?.invoke(BleStartScanException("Error Starting BLE Scanner: $errorCode"))
        }
    }

    @SuppressLint("MissingPermission")
    fun onError(handler: (Exception) -> Unit) {
        errorHandler = handler
        if (scanner == null) handler(BleStartScanException("Error Starting BLE Scanner")) else scanner.startScan(callback)
    }

    @SuppressLint("MissingPermission")
    fun stop() {
        if (errorHandler != null) scanner?.stopScan(callback)
        errorHandler = null
    }
}

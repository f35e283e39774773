/*
 * Scans for Bluetooth LE devices that advertise one fixed service UUID and passes each result or
 * failure to a single ScanListener. startScan opens at most one scan subscription and starts a
 * one-shot timeout timer. stopScan cancels the timer, clears the listener and, optionally,
 * disposes the scan. The scan callbacks read the shared listener field at the moment each result
 * arrives, so calling startScan again sends results from a scan that is already running to the new
 * listener.
 */
package unnamed

import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.pm.PackageManager.FEATURE_BLUETOOTH_LE
import android.os.ParcelUuid
import com.polidea.rxandroidble2.RxBleClient
import com.polidea.rxandroidble2.scan.ScanFilter
import com.polidea.rxandroidble2.scan.ScanResult
import com.polidea.rxandroidble2.scan.ScanSettings
import io.reactivex.Flowable
import io.reactivex.disposables.Disposable
import io.belrirel.sdk.exception.ble.BleScanException
import io.belrirel.sdk.exception.ble.TimeoutBleScanException
import java.util.UUID
import java.util.concurrent.TimeUnit

class BleScanner2(private val context: Context) {

    interface ScanListener {
        fun onScanResult(scanResult: ScanResult)
        fun onScanFailed(exception: BleScanException)
    }

    /**
     * Null on devices with no Bluetooth adapter, which makes isBluetoothLeSupported false and
     * isBluetoothEnabled false.
     */
    private val bluetoothAdapter: BluetoothAdapter? = BluetoothAdapter.getDefaultAdapter()
    private val rxBleClient: RxBleClient = RxBleClient.create(context)
    private var scanSubscription: Disposable? = null
    private var timeoutSubscription: Disposable? = null
    private var listener: ScanListener? = null

    fun isBluetoothLeSupported(): Boolean {
        return context.packageManager.hasSystemFeature(FEATURE_BLUETOOTH_LE)
                && bluetoothAdapter != null
    }

    fun isBluetoothEnabled(): Boolean {
        return bluetoothAdapter?.isEnabled ?: false
    }

    // Starts scanning for bluetooth devices.
    // The scan is reported as failed and stopped once the timeout has passed.
    fun startScan(
        timeoutMillis: Long = 10000,
        disposeScan: Boolean = true,
        listener: ScanListener
    ) {

        this.listener = listener
        // If a scan is already running it is kept as it is; only the listener and the timeout are
        // replaced.
        if (scanSubscription == null) {
            scanSubscription = rxBleClient.scanBleDevices(
                ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build(),
                ScanFilter.Builder()
                    .setServiceUuid(ParcelUuid(UUID.fromString("07e953f3-8dcf-4827-be86-42359397c5ee")))
                    .build()
            )
                .applyObservableSchedulers()
                .subscribe({ this@BleScanner2.listener?.onScanResult(it) }, {
                    // The checks ignore case, so any error message that contains both "status" and
                    // "6" is reported as "Too many attempts". Every other error is passed on with
                    // its localized message.
                    if (it.message?.contains("status=6", true) == true ||
                        it.message?.contains("status", true) == true && it.message?.contains(
                            "6",
                            true
                        ) == true
                    ) {
                        this@BleScanner2.listener?.onScanFailed(BleScanException("Too many attempts"))
                    } else {
                        this@BleScanner2.listener?.onScanFailed(BleScanException(it.localizedMessage))
                    }
                    // This uses the default disposeScan=true, so scanSubscription becomes null and
                    // the next startScan subscribes again.
                    this@BleScanner2.stopScan()
                })
        }

        // Each startScan call restarts the timeout from zero, even when it reuses a running scan.
        timeoutSubscription?.dispose()
        timeoutSubscription = Flowable.interval(timeoutMillis, TimeUnit.MILLISECONDS)
            .take(1)
            .applyFlowableSchedulers()
            .subscribe {
                // The timeout reports a failure only while a scan is still held. With
                // disposeScan=false the scan keeps running after the timeout, but stopScan clears
                // the listener, so results are dropped until startScan sets a new one.
                if (scanSubscription != null) {
                    this.listener?.onScanFailed(TimeoutBleScanException())
                    this.stopScan(disposeScan)
                }
            }
    }

    fun stopScan(disposeScan: Boolean = true) {
        if (disposeScan) {
            scanSubscription?.dispose()
            scanSubscription = null
        }
        timeoutSubscription?.dispose()
        timeoutSubscription = null
        listener = null
    }
}

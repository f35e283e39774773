package unnamed

import android.annotation.TargetApi
import android.bluetooth.le.BluetoothLeScanner
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanFilter
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings
import android.os.Build
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

/**
 * Wraps a BluetoothLeScanner scan in an RxJava Observable. Each subscription builds its own
 * ScanCallback and starts a scan whose filters and settings come from passing the given
 * ScanSettings2 to the two visitors. Every single or batched ScanResult is emitted as a
 * ScanResult2. Disposing the subscription stops that scan, and scan failures or a start refused
 * while Bluetooth is off reach the subscriber through onError.
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
internal class BleScanner4(
    bluetoothLeScanner: BluetoothLeScanner,
    scanSettingsTransformer: ScanSettingsVisitor<ScanSettings>,
    scanFiltersTransformer: ScanSettingsVisitor<List<ScanFilter>>
) : BeaconScanner {
    private val scanner: BluetoothLeScanner = bluetoothLeScanner
    private val scanSettingsTransformer = scanSettingsTransformer
    private val scanFiltersTransformer = scanFiltersTransformer
    private val logger: wq4 = bo2.a(BleScanner4::class.java)

    @TargetApi(Build.VERSION_CODES.N)
    override fun scan(scanSettings: ScanSettings2): Observable<ScanResult2> {
        return Observable.create(ObservableOnSubscribe<ScanResult2> { it: ObservableEmitter<ScanResult2> ->
            val realCallback = object : ScanCallback() {
                // Batched delivery happens when the scan settings ask for a report delay; each
                // result is emitted separately, in list order.
                override fun onBatchScanResults(results: List<ScanResult>) {
                    for (result in results) {
                        it.onNext(toScanResultModel(result))
                    }
                }

                override fun onScanFailed(errorCode: Int) {
                    // The check keeps an error from being sent to a subscriber that has already
                    // disposed.
                    if (!it.isDisposed) {
                        it.onError(Exception("Bluetooth Low Energy scan failed with error code: $errorCode"))
                    }
                }

                override fun onScanResult(callbackType: Int, result: ScanResult) {
                    it.onNext(toScanResultModel(result))
                }
            }

            // This is registered before startScan, so an onError from a failed start below also
            // runs this stop. That path is one reason stopScan's exception is caught here as well.
            it.setCancellable { // make sure to stop the scan once the Observable gets disposed
                // stopScan throws an IllegalStateException while the Bluetooth adapter is off
                try {
                    scanner.stopScan(realCallback)
                } catch (e: IllegalStateException) {
                    logger.b("Unable to stop scan while Bluetooth Adapter is not turned ON (Bluetooth is probably disabled)")
                    IllegalStateException("Unable to stop scan while Bluetooth Adapter is not turned ON (Bluetooth is probably disabled)")
                }
            }

            // startScan throws an IllegalStateException while the Bluetooth adapter is off
            try {
                // Filters and settings are both built from the same ScanSettings2, filters first.
                scanner.startScan(
                    scanSettings.accept(scanFiltersTransformer),
                    scanSettings.accept(scanSettingsTransformer),
                    realCallback
                )
            } catch (e: IllegalStateException) {
                logger.b("Unable to start scan while Bluetooth Adapter is not turned ON (Bluetooth is probably disabled)")
                val error =
                    IllegalStateException("Unable to start scan while Bluetooth Adapter is not turned ON (Bluetooth is probably disabled)")
                if (!it.isDisposed) {
                    it.onError(error)
                }
            }
        })
    }

    /**
     * Copies the device, RSSI, timestamp in nanoseconds and scan record; the scan record can be
     * null.
     */
    private fun toScanResultModel(result: ScanResult): ScanResult2 {
        return ScanResult2(
            result.device,
            result.rssi,
            result.timestampNanos,
            result.scanRecord
        )
    }
}

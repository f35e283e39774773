package unnamed

import android.annotation.TargetApi
import android.app.PendingIntent
import android.bluetooth.BluetoothAdapter
import android.bluetooth.le.ScanFilter
import android.bluetooth.le.ScanSettings
import android.os.Build

/**
 * Starts a Bluetooth LE scan that delivers results through a PendingIntent. It builds the filters
 * and settings from the configuration via the two transformers. It returns a Stoppable that stops
 * that scan and cancels the intent.
 */
class BleScanner<SETTINGS_TYPE : ScanConfiguration>(
    private val bluetoothAdapter: BluetoothAdapter?,
    private val scanSettingsTransformer: ScanFiltersTransformer<ScanSettings>,
    private val scanFiltersTransformer: ScanFiltersTransformer<List<ScanFilter>>
) {

    /**
     * The PendingIntent overload of startScan exists only from API 26 (O).
     */
    @TargetApi(Build.VERSION_CODES.O)
    fun startScan(pendingIntent: PendingIntent?, settings: SETTINGS_TYPE): Stoppable {
        // If the adapter or its LE scanner is null, no scan starts, yet a Stoppable is still
        // returned and its stop only cancels the intent.
        this.bluetoothAdapter?.bluetoothLeScanner?.startScan(
            settings.transform(scanFiltersTransformer),
            settings.transform(scanSettingsTransformer),
            pendingIntent
        )

        return object : Stoppable {
            override fun stop() {
                bluetoothAdapter?.bluetoothLeScanner?.stopScan(pendingIntent)
                pendingIntent?.cancel()
            }
        }
    }
}

/*
 * Maps each PowerMode to the matching ScanSettings scan mode and sets a report delay of 0 in every
 * case, so results are delivered one by one instead of batched.
 */
package unnamed

import android.bluetooth.le.ScanSettings
import unnamed.ScanSettings2.PowerMode

object PowerModeApplier : Function2<ScanSettings.Builder, PowerMode, ScanSettings.Builder> {
    override fun invoke(builder: ScanSettings.Builder, mode: ScanSettings2.PowerMode): ScanSettings.Builder {
        // The when is an expression over the enum with no else branch, so a new PowerMode value
        // needs its own branch here.
        return when(mode) {
            PowerMode.LOW_LATENCY -> {
                builder
                        .setReportDelay(0)
                        .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
            }
            PowerMode.BALANCED -> {
                builder
                        .setReportDelay(0)
                        .setScanMode(ScanSettings.SCAN_MODE_BALANCED)
            }
            PowerMode.LOW_POWER -> {
                builder
                        .setReportDelay(0)
                        .setScanMode(ScanSettings.SCAN_MODE_LOW_POWER)
            }
        }
    }
}

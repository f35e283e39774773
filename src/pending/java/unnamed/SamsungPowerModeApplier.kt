/*
 * Applies the same scan-mode mapping as PowerModeApplier, but BALANCED and LOW_POWER set a report
 * delay of 1 millisecond, which makes the scan deliver batched results; only LOW_LATENCY keeps the
 * delay at 0.
 */
package unnamed

import android.bluetooth.le.ScanSettings
import unnamed.ScanSettings2.PowerMode

object SamsungPowerModeApplier : Function2<ScanSettings.Builder, PowerMode, ScanSettings.Builder> {
    override fun invoke(builder: ScanSettings.Builder, mode: ScanSettings2.PowerMode): ScanSettings.Builder {
        return when(mode) {
            PowerMode.LOW_LATENCY -> {
                builder
                        .setReportDelay(0)
                        .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
            }
            PowerMode.BALANCED -> {
                builder
                        .setReportDelay(1)
                        .setScanMode(ScanSettings.SCAN_MODE_BALANCED)
            }
            // Same one-millisecond batching as BALANCED, paired with the low-power scan mode.
            PowerMode.LOW_POWER -> {
                builder
                        .setReportDelay(1)
                        .setScanMode(ScanSettings.SCAN_MODE_LOW_POWER)
            }
        }
    }
}

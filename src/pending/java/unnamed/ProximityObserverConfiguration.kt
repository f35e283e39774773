/*
 * Holds the settings for a proximity observer; createDefault supplies one ready-made set.
 */
package unnamed

import android.util.Log
import com.estimote.proximity_sdk.api.a_2
import java.util.concurrent.TimeUnit

/**
 * Durations are stored as a value paired with a TimeUnit, e.g. 10 with MINUTES. Being a data
 * class, an instance can be adjusted by field, as in createDefault().copy(exitTimeoutValue = 5).
 */
data class ProximityObserverConfiguration(
    val telemetryReportingEnabled: Boolean,
    val telemetryReportingIntervalValue: Long,
    val telemetryReportingIntervalUnit: TimeUnit,
    val analyticsEnabled: Boolean,
    val estimoteSecureMonitoringEnabled: Boolean,
    val scanPowerMode: a_2,
    val scannerType: (BluetoothPacketHub) -> SocketProvider,
    val exitTimeoutValue: Long,
    val exitTimeoutUnit: TimeUnit,
    val onErrorAction: (Throwable) -> Unit
) {
    companion object {
        /**
         * Defaults: telemetry and analytics on, telemetry every 10 minutes, secure monitoring on,
         * BALANCED power mode, a 30-second exit timeout, and errors logged under the
         * EstimoteProximitySDK tag.
         */
        fun createDefault() = ProximityObserverConfiguration(
            telemetryReportingEnabled = true,
            telemetryReportingIntervalValue = 10L,
            telemetryReportingIntervalUnit = TimeUnit.MINUTES,
            analyticsEnabled = true,
            estimoteSecureMonitoringEnabled = true,
            scanPowerMode = a_2.BALANCED,
            scannerType = { it.packets },
            exitTimeoutValue = 30L,
            exitTimeoutUnit = TimeUnit.SECONDS,
            onErrorAction = { Log.e("EstimoteProximitySDK", "Error: ${it.message}") }
        )
    }
}

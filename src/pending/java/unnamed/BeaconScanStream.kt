/*
 * Builds a stream of scan results. Raw scanner output is filtered by the recognizer and parsed.
 * Each result then gets a smoothed RSSI and a bias-adjusted measured power.
 */
package unnamed

import android.annotation.TargetApi
import android.os.Build
import io.reactivex.Observable

class BeaconScanStream(
        private val estimoteScanner: BeaconScanner,
        private val recognizer: BeaconRecognizer,
        private val parser: FrameParser<ScanResult3>,
        private val rssiSmootherCache: Cache2<String, RssiSmoother>,
        private val antennaBiasCorrection: AntennaBiasCorrection
) {

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    fun scan(scanSettings: ScanSettings5): Observable<ScanResult3> {

        return estimoteScanner.scan(scanSettings)
                .filter(recognizer::matches)
                .map(parser::parse)
                .map(this::smoothRssi)
    }


    private fun smoothRssi(scanResult: ScanResult3): ScanResult3 {
        // One smoother per device address keeps each device's readings separate.
        val smoother = rssiSmootherCache[scanResult.device.address]
        // The timestamp is divided by 1e9, so 2_500_000_000 becomes 2.5. The smoothed value is
        // truncated toward zero, so -72.6 becomes -72.
        val smoothedRssi = smoother
                .update(scanResult.rssi, scanResult.timestamp / 1_000_000_000.0)
                .toInt()
        val scanResultWithBiasCorrection = scanResult.copy(
                measuredPower = scanResult.measuredPower + antennaBiasCorrection.bias(),
                smoothedRssi = smoothedRssi
        )
        return scanResultWithBiasCorrection
    }
}

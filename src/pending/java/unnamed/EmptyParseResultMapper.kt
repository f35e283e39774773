/*
 * Keeps only a scan result's rssi and timestamp. It leaves company id, uuid and the Bluetooth
 * address as empty strings.
 */
package unnamed

import android.annotation.TargetApi
import android.os.Build

/**
 * TargetApi only silences lint about API 21 calls and does not guard them at runtime.
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
class EmptyParseResultMapper() : PacketParser<EmptyParseResult> {

    override fun parse(scanResult: ScanResult2): EmptyParseResult {
        return EmptyParseResult(
            companyId = "",
            uuid = "",
            macAddress = BluetoothAddress(""),
            rssi = scanResult.rssi(),
            timestamp = scanResult.timestamp()
        )
    }

}

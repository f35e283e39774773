/*
 * Recognizes scan results that carry service data under one fixed service UUID. That data must be
 * exactly 16 bytes, and header bits in bytes 0 and 9 must equal the configured frame type,
 * protocol version and flags.
 */
package unnamed

import android.annotation.TargetApi
import android.os.Build
import android.os.ParcelUuid
import java.util.UUID

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
class EstimoteBeaconFilter3 : Recognizer {

    private val serviceUuid: ParcelUuid = ParcelUuid(UUID.fromString("0000fe9a-0000-1000-8000-00805f9b34fb"))
    private val protocolVersion = 2
    private val expectedLength = 16
    private var frameType = 0
    private var secondaryFlags = 0

    override fun matches(result: ScanResult2): Boolean {

        // The null and length checks come first, so the reads at indexes 0 and 9 stay in range.
        // For example, a byte 0 of 0x02 has a high nibble of 0, giving frame type 0, and a low
        // nibble of 2, giving version 2, so it matches.
        return (result.scanRecord.getServiceData(serviceUuid) != null &&
        result.scanRecord.getServiceData(serviceUuid).size != 0 &&
        result.scanRecord.getServiceData(serviceUuid).size == expectedLength &&
                (result.scanRecord.getServiceData(serviceUuid)[9].toInt() and 3) == secondaryFlags &&
                (result.scanRecord.getServiceData(serviceUuid)[0].toInt() and 0xF0) shr 4 == frameType &&
                (result.scanRecord.getServiceData(serviceUuid)[0].toInt() and 0x0F) == protocolVersion)
    }

}

/*
 * Accepts a scan result only when its service data for a fixed UUID has the expected length and
 * frame type.
 */
package unnamed

import android.annotation.TargetApi
import android.os.Build
import android.os.ParcelUuid

import java.util.UUID

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
class EstimoteBeaconFilter2 : ParcelableEstate {
    override fun matches(scanResult: ScanResult2): Boolean {
        // The size checks come before the byte is read, so index 0 is always present. The low
        // nibble of the first byte must equal frameType: a first byte of 0x26 gives 6 and matches.
        return (scanResult.scanRecord.getServiceData(serviceUuid) != null
                && scanResult.scanRecord.getServiceData(
            serviceUuid
        ).size != 0
                && scanResult.scanRecord.getServiceData(
            serviceUuid
        ).size == expectedLength
                && (scanResult.scanRecord
            .getServiceData(serviceUuid).get(0).toInt() and 0x0F) == frameType)
    }

    private val serviceUuid = ParcelUuid(UUID.fromString("0000fe9a-0000-1000-8000-00805f9b34fb"))
    private val frameType = 6
    private val expectedLength = 19
}

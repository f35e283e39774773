/*
 * Accepts a scan result only when its service data under one fixed UUID is exactly 20 bytes and
 * its header fields match fixed values.
 */
package unnamed

import android.annotation.TargetApi
import android.os.Build
import android.os.ParcelUuid
import java.util.UUID

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
class EstimoteScanFilter : Recognizer {
    private val ESTIMOTE_SERVICE_UUID = ParcelUuid (UUID.fromString("0000fe9a-0000-1000-8000-00805f9b34fb"))
    private var flags = 0
    private val protocolVersion = 2
    private val frameType = 2
    private val expectedLength = 20

    override fun matches(result: ScanResult2): Boolean {
        // The null and size checks run first and short-circuit, so the reads of bytes 0 and 9 are
        // always in range; for example, a first byte of 0x22 gives frame type 2 (high nibble) and
        // protocol version 2 (low nibble), and byte 9's low two bits must be 0.
        val beacon = (
                result.scanRecord.getServiceData(ESTIMOTE_SERVICE_UUID) != null &&
                        result.scanRecord.getServiceData(ESTIMOTE_SERVICE_UUID).isNotEmpty() &&
                        result.scanRecord.getServiceData(ESTIMOTE_SERVICE_UUID).size == expectedLength &&
                        (result.scanRecord.getServiceData(ESTIMOTE_SERVICE_UUID)[9].toInt() and 0b00000011) == flags &&
                        ((result.scanRecord.getServiceData(ESTIMOTE_SERVICE_UUID)[0].toInt() and 0b11110000) shr 4) == frameType &&
                        (result.scanRecord.getServiceData(ESTIMOTE_SERVICE_UUID)[0].toInt() and 0b00001111) == protocolVersion)
        return beacon
    }
}

/*
 * Accepts a scan result only if its service data under the fixed UUID is exactly 20 bytes long.
 * Byte 0 must hold version 1 in its high nibble and type 2 in its low nibble, and the low two bits
 * of byte 9 must equal 1.
 */
package unnamed

import android.annotation.TargetApi
import android.os.Build
import android.os.ParcelUuid

import java.util.UUID

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
class EstimoteTelemetryFilter : BeaconRecognizer {
    private val estimoteServiceUuid = ParcelUuid(UUID.fromString("0000fe9a-0000-1000-8000-00805f9b34fb"))
    private val frameType: Int = 2
    private val flags: Int = 1
    private val frameVersion = 1
    private val expectedLength = 20

    override fun matches(result: ScanResult2): Boolean {
        val serviceData = result.scanRecord.getServiceData(estimoteServiceUuid)
        // The infix and and shr bind tighter than ==, so byte 0 equal to 0x12 gives version 1 and
        // type 2.
        return serviceData != null
                && serviceData.isNotEmpty()
                && result.scanRecord.getServiceData(estimoteServiceUuid).size == expectedLength
                && result.scanRecord.getServiceData(estimoteServiceUuid)[9].toInt() and 3 == flags
                && result.scanRecord.getServiceData(estimoteServiceUuid)[0].toInt() and 0xF0 shr 4 == frameVersion
                && result.scanRecord.getServiceData(estimoteServiceUuid)[0].toInt() and 0xF == frameType
    }
}

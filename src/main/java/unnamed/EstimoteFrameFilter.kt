/*
 * Recognizes scan results whose service data for one fixed 16-bit UUID is a 17-byte frame with a
 * set type, version and subtype.
 */
package unnamed

import android.annotation.TargetApi
import android.os.Build
import android.os.ParcelUuid
import java.util.UUID

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
class EstimoteFrameFilter: Recognizer {
    private val estimoteServiceUuid = ParcelUuid(UUID.fromString("0000fe9a-0000-1000-8000-00805f9b34fb"))
    private val frameType = 2
    private val frameVersion = 1
    private val expectedLength = 17
    private var subType = 0
    /**
     * The null check must come first because the later checks index into the data. Example: a
     * first byte of 0x12 gives version 1 from its high nibble and type 2 from its low nibble, so
     * it passes. Byte 9 then needs both low bits clear to equal subType 0.
     */
    override fun matches(result: ScanResult2): Boolean =
            result.scanRecord.getServiceData(estimoteServiceUuid) != null &&
                    result.scanRecord.getServiceData(estimoteServiceUuid).isNotEmpty() &&
                    result.scanRecord.getServiceData(estimoteServiceUuid).size == expectedLength &&
                    result.scanRecord.getServiceData(estimoteServiceUuid)[9].toInt() and 3 == subType &&
                    result.scanRecord.getServiceData(estimoteServiceUuid)[0].toInt() shr 4 and 0x0F == frameVersion &&
                    result.scanRecord.getServiceData(estimoteServiceUuid)[0].toInt() and 0x0F == frameType
}

package unnamed

import android.annotation.TargetApi
import android.os.Build
import android.os.ParcelUuid
import java.util.UUID

/**
 * Accepts scan results whose manufacturer data for ID 0x015D is non-empty, has the expected
 * length and starts with the expected frame type.
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
class EstimoteFrameMatcher: Recognizer {

    private val frameType = 1
    private val estimoteUUID = "0000fe9a-0000-1000-8000-00805f9b34fb"
    private val uuidServiceId: ParcelUuid = ParcelUuid(UUID.fromString(estimoteUUID))
    private val expectedDataLength = 20

    /**
     * Requires the data to be non-null, non-empty and exactly expectedDataLength bytes. Because &&
     * short-circuits, indexing [0] runs only after those checks pass.
     */
    override fun matches(result: BleScanResult): Boolean {
        val manufacturerId = 0x015D
        return result.scanRecord.getManufacturerSpecificData(manufacturerId) != null &&
                result.scanRecord.getManufacturerSpecificData(manufacturerId).isNotEmpty() &&
                result.scanRecord.getManufacturerSpecificData(manufacturerId).size == expectedDataLength &&
                result.scanRecord.getManufacturerSpecificData(manufacturerId)[0]
                        .toInt().and(0xff) == frameType
    }
}

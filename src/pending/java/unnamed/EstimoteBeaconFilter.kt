/*
 * Accepts a scan result only when its service data for one fixed service UUID has the expected
 * frame layout.
 */
package unnamed

import android.annotation.TargetApi
import android.os.ParcelUuid
import java.util.UUID

@TargetApi(21)
class EstimoteBeaconFilter : BeaconRecognizer {
    private val estimoteServiceUuid: ParcelUuid =
        ParcelUuid(UUID.fromString("0000fe9a-0000-1000-8000-00805f9b34fb"))
    private val FRAME_TYPE_IM_BEACON = 0x2
    private val URL_SCHEME_PREFIX_START = 0x1
    private val PROTOCOL_VERSION = 0x2
    private val ESTIMOTE_FRAME_LENGTH = 0x14

    /**
     * A match needs data of exactly ESTIMOTE_FRAME_LENGTH bytes. Byte 0's high nibble must equal
     * PROTOCOL_VERSION and its low nibble FRAME_TYPE_IM_BEACON, and byte 9's two low bits must
     * equal URL_SCHEME_PREFIX_START. The length is checked before any indexing, so short data
     * returns false and never throws.
     */
    override fun matches(result: ScanResult2): Boolean {
        if (result.scanRecord.getServiceData(estimoteServiceUuid) == null ||
            (result.scanRecord.getServiceData(estimoteServiceUuid).size == 0 ||
                    (result.scanRecord.getServiceData(estimoteServiceUuid)
                        .size != ESTIMOTE_FRAME_LENGTH ||
                            (result.scanRecord.getServiceData(estimoteServiceUuid)[0x9].toInt() and
                                    0x3 != URL_SCHEME_PREFIX_START ||
                                    ((result.scanRecord.getServiceData(estimoteServiceUuid)[0]
                                        .toInt() and 0xf0) shr 0x4 != PROTOCOL_VERSION) ||
                                    (result.scanRecord.getServiceData(estimoteServiceUuid)[0].toInt() and
                                            0xf != FRAME_TYPE_IM_BEACON))))
        ) {
            return false
        }
        return true
    }
}

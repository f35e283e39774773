/*
 * Accepts scan results whose service data for one fixed service UUID is present, non-empty and
 * carries the expected frame type in its first byte.
 */
package unnamed

import android.annotation.TargetApi
import android.os.Build.VERSION_CODES.LOLLIPOP
import android.os.ParcelUuid
import java.util.UUID

@TargetApi(LOLLIPOP)
class EstimoteServiceRecognizer : Recognizer {

    private val estimoteServiceUuid =
            ParcelUuid(UUID.fromString("0000fe9a-0000-1000-8000-00805f9b34fb"))

    /**
     * Frame type expected in the low four bits of the first service data byte.
     */
    private var frameType = 0

    /**
     * The low four bits of byte 0 must equal frameType; while frameType is 0, a first byte of 0x20
     * matches and 0x21 does not.
     */
    override fun matches(result: ScanResult): Boolean {
        return result.scanRecord.getServiceData(estimoteServiceUuid) != null
                && result.scanRecord.getServiceData(estimoteServiceUuid).isNotEmpty()
                && (result.scanRecord.getServiceData(estimoteServiceUuid)[0].toInt() and 0xf) ==
                frameType
    }
}

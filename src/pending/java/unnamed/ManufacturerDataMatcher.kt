package unnamed

import android.annotation.TargetApi
import android.os.Build

/**
 * Recognizes a scan result by its manufacturer-specific data for a fixed manufacturer id.
 */
class ManufacturerDataMatcher : BeaconRecognizer {
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    override fun matches(result: ScanResult2): Boolean {
        result.scanRecord.run {
            // The lookup may return null, and the null check below treats that as no match.
            val data = getManufacturerSpecificData(manufacturerId)
            // iBeacon layout: type 0x02, length 0x15
            return data != null &&
                    dataLength == data.size &&
                    data[0] == 0x02.toByte() &&
                    data[1] == 0x15.toByte()
        }
    }

    private val manufacturerId = 0x4C
    private val dataLength = 23
}

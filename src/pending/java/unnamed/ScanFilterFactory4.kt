/*
 * Produces a one-element list holding a Bluetooth LE scan filter that matches devices by service
 * data under the configured UUID.
 */
package unnamed

import android.annotation.TargetApi
import android.bluetooth.le.ScanFilter
import android.os.Build.VERSION_CODES

@TargetApi(VERSION_CODES.LOLLIPOP)
internal class ScanFilterFactory4(
    private val filterBuilderFactory: ScanFilterBuilderFactory,
    private val servicesUuidConfig: BleServiceUuids
) : ScanFilterTransformer<ScanSettings> {

    /**
     * The mask compares only the low four bits of the first byte. Service data starting with 0x14
     * or 0x04 both match, while 0x05 does not.
     */
    private val serviceData = byteArrayOf(0x4)
    private val serviceDataMask = byteArrayOf(0xf)

    override fun toFilters(settings: ScanSettings): List<ScanFilter> =
        listOf(
            filterBuilderFactory.newBuilder()
                .setServiceData(servicesUuidConfig.serviceDataUuid(), serviceData, serviceDataMask)
                .build()
        )
}

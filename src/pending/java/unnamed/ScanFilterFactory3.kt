/*
 * Builds a single scan filter that matches service data under the secondary UUID.
 */
package unnamed

import android.annotation.TargetApi
import android.bluetooth.le.ScanFilter
import android.os.Build

/**
 * Creates a Bluetooth hardware scan filter on the configured service UUID and service data.
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
internal class ScanFilterFactory3(
    private val filterBuilderFactory: ScanFilterBuilderFactory,
    private val servicesUuidConfig: BleServiceUuids
) : ScanFilterBuilder.ScanFilterTransformer<ScannerSettings> {
    /**
     * With mask 15, only the low four bits of the first service data byte are compared against 6,
     * so 0x26 matches but 0x27 does not.
     */
    private val serviceData = byteArrayOf(6)
    private val serviceDataMask = byteArrayOf(15)

    override fun toFilters(settings: ScannerSettings): List<ScanFilter> {
        val rangeFilter = filterBuilderFactory.create()
            .setServiceData(servicesUuidConfig.getSecondaryUuid(), serviceData, serviceDataMask)
            .build()

        return CollectionUtils2.listOf(rangeFilter)
    }
}

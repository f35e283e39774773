/*
 * Produces the BLE scan filters for a scan. The result is always a single filter that matches
 * service data under the configured secondary UUID, and the settings argument is not read.
 */
package unnamed

import android.annotation.TargetApi
import android.bluetooth.le.ScanFilter

/**
 * ScanFilter and the android.bluetooth.le package first appear at API level 21.
 */
@TargetApi(21)
internal class ScanFilterProvider(
    private val filterBuilderFactory: ScanFilterBuilderFactory,
    private val servicesUuidConfig: BleServiceUuids,
) : ScanFilterBuilder.ScanFilterTransformer<BleScanSettings> {

    // Matches service data whose first byte is exactly 0x90
    val serviceData = byteArrayOf(0x90.toByte())
    /**
     * The mask must be the same length as serviceData, or Android's ScanFilter builder rejects the
     * pair.
     */
    val serviceDataMask = byteArrayOf(0xFF.toByte())

    override fun toFilters(settings: BleScanSettings): List<ScanFilter> =
        listOf(
            filterBuilderFactory
                .create()
                .setServiceData(servicesUuidConfig.secondaryUuid, serviceData, serviceDataMask)
                .build(),
        )
}

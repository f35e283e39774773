/*
 * Supplies one BLE scan filter and ignores the settings argument. The filter matches
 * advertisements whose service data under the configured secondary UUID agrees with serviceData on
 * the bits set in serviceDataMask.
 */
package unnamed

import android.annotation.TargetApi
import android.bluetooth.le.ScanFilter

@TargetApi(21)
class ScanFilterFactory2(
    private val filterBuilderFactory: ScanFilterBuilderFactory,
    private val servicesUuidConfig: ServicesUuidConfig
) : ScanFilters.ScanFilterProvider<ScanSettingsVisitor> {

    private val serviceData: ByteArray = byteArrayOf(0x2)
    private val serviceDataMask: ByteArray = byteArrayOf(0xF)

    override fun buildFilters(settings: ScanSettingsVisitor): List<ScanFilter> {
        return listOf(
            filterBuilderFactory.create()
                .setServiceData(servicesUuidConfig.secondaryUuid, serviceData, serviceDataMask)
                .build()
        )
    }
}

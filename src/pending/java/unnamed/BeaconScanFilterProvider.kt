/*
 * Supplies BLE scan filters: one for a fixed manufacturer ID with fixed manufacturer data, and one
 * each for three service UUIDs from ServicesUuidConfig, each built from a fresh factory builder.
 */
package unnamed

import android.annotation.TargetApi
import android.bluetooth.le.ScanFilter
import android.os.Build

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
class BeaconScanFilterProvider(
    private val filterBuilderFactory: ScanFilterBuilderFactory,
    private val servicesUuidConfig: ServicesUuidConfig
) : ScanFilterProvider<ScanConfig> {

    private val manufacturerId: Int = 0x4C
    private val manufacturerData: ByteArray = byteArrayOf(0x02, 0x15)

    /**
     * The settings argument is not read, so every call returns four newly built filters with the
     * same criteria, in the same order.
     */
    override fun buildFilters(settings: ScanConfig): List<ScanFilter> {
        val primaryUuidFilter = filterBuilderFactory.builder()
            .setManufacturerData(manufacturerId, manufacturerData)
            .build()
        val secondaryUuidFilter = filterBuilderFactory.builder()
            .setServiceUuid(servicesUuidConfig.secondaryUuid)
            .build()
        val deviceInfoUuidFilter = filterBuilderFactory.builder()
            .setServiceUuid(servicesUuidConfig.deviceInfoUuid)
            .build()
        val eddystoneUuidFilter = filterBuilderFactory.builder()
            .setServiceUuid(servicesUuidConfig.eddystoneUuid)
            .build()

        return listOf(
            primaryUuidFilter,
            secondaryUuidFilter,
            deviceInfoUuidFilter,
            eddystoneUuidFilter
        )
    }
}

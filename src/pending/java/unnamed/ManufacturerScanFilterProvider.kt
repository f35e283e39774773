/*
 * Supplies one Bluetooth LE scan filter that accepts only advertisements carrying the given
 * manufacturer ID with matching manufacturer-specific data.
 */
package unnamed

import android.annotation.TargetApi
import android.bluetooth.le.ScanFilter
import android.os.Build

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
class ManufacturerScanFilterProvider(
    private val filterBuilderFactory: ScanFilterBuilderFactory,
    servicesUuidConfig: ServicesUuidConfig
) : ScanFilters.ScanFilterProvider<ScannerSettings> {
    private val manufacturerId = 349
    private val manufacturerData = byteArrayOf(1)
    /**
     * A mask byte of -1 has every bit set, so the data byte must match exactly.
     */
    private val manufacturerDataMask = byteArrayOf(-1)
    override fun buildFilters(settings: ScannerSettings): List<ScanFilter> = listOf(filterBuilderFactory.newBuilder()
        .setManufacturerData(manufacturerId, manufacturerData, manufacturerDataMask)
        .build())
}

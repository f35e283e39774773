/*
 * Builds one BLE scan filter from a fresh builder on each call, matching the configured Eddystone
 * service UUID, for API level 21 and up.
 */
package unnamed

import android.annotation.TargetApi
import android.bluetooth.le.ScanFilter
import android.os.Build

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
class BleScanFilterProvider(
    private val filterBuilderFactory: ScanFilterBuilderFactory,
    private val servicesUuidConfig: ServicesUuidConfig
) : ScanFilterProvider<ScanSettings> {
    override fun toFilters(settings: ScanSettings): List<ScanFilter> =
        listOf(filterBuilderFactory.create().setServiceUuid(servicesUuidConfig.eddystoneUuid).build())
}

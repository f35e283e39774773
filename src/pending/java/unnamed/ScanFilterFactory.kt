/*
 * Turns scan filter settings into Bluetooth LE scan filters, building each from a fresh builder
 * and keying it on a service UUID read from the injected UUID configuration.
 */
package unnamed

import android.annotation.TargetApi
import android.bluetooth.le.ScanFilter
import android.os.Build

/**
 * ScanFilter is a Lollipop API, and this annotation only silences lint, so callers must check the
 * SDK level themselves.
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
internal class ScanFilterFactory(
    private val filterBuilderFactory: ScanFilterBuilderFactory,
    private val servicesUuidConfig: BleServiceUuids
) : ScanFilterBuilder.ScanFilterTransformer<ScanFilterSettings> {
    /**
     * This returns exactly one filter, which matches only the secondary service UUID.
     */
    override fun toFilters(settings: ScanFilterSettings): List<ScanFilter> = listOf(
        filterBuilderFactory.create()
            .setServiceUuid(servicesUuidConfig.getSecondaryUuid())
            .build()
    )
}

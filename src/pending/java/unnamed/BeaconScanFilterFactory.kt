/*
 * Turns beacon scan settings into one scan filter on manufacturer data. The data starts with a
 * two-byte prefix, followed by the UUID's 16 bytes, then major and minor as two big-endian bytes
 * each. Each later part is included only when every earlier part is set.
 */
package unnamed

import android.annotation.TargetApi
import android.os.Build
import java.nio.ByteBuffer

/**
 * ScanFilter factory that builds filters using iBeacon spec.
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
internal class BeaconScanFilterFactory(
    private val filterBuilderFactory: ScanFilterBuilderFactory
): ScanFilterBuilder.ScanFilterTransformer<BeaconScanSettings> {

    private fun majorBytes(settings: BeaconScanSettings): ByteArray {
        val major = settings.major
        // Major is dropped when uuid is null, so the filter data never carries a major without its
        // UUID.
        return if (settings.uuid != null && major != null) shortToBytes(major) else byteArrayOf()
    }
    private fun minorBytes(settings: BeaconScanSettings): ByteArray {
        val major = settings.major
        val minor = settings.minor
        // Minor needs both uuid and major. For example, with uuid and minor set but major null,
        // the data is the prefix plus the 16 UUID bytes only.
        return if (settings.uuid != null && major != null && minor != null) shortToBytes(minor) else byteArrayOf()
    }

    private fun longToBytes(value: Long) =
            ByteBuffer.allocate(java.lang.Long.BYTES).putLong(value).array()

    private fun shortToBytes(value: Short) =
            ByteBuffer.allocate(java.lang.Short.BYTES).putShort(value).array()

    /**
     * Puts the most significant long first and then the least, giving the UUID's 16 bytes in
     * order; a null uuid gives an empty array.
     */
    private fun uuidBytes(settings: BeaconScanSettings) =
            (settings.uuid?.let { longToBytes(it.mostSignificantBits) } ?: byteArrayOf())
                .plus(settings.uuid?.let { longToBytes(it.leastSignificantBits) } ?: byteArrayOf())

    override fun toFilters(settings: BeaconScanSettings) = listOf(
            filterBuilderFactory.newBuilder()
                    .setManufacturerData(manufacturerId, beaconPrefix
                            .plus(uuidBytes(settings))
                            .plus(majorBytes(settings))
                            .plus(minorBytes(settings)))
                    .build())

    /**
     * Declared after toFilters but initialized in the constructor, so both values are ready before
     * toFilters can be called.
     */
    private val manufacturerId = 0x4c
    private val beaconPrefix = byteArrayOf(0x02, 0x15)
}

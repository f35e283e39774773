/*
 * Decodes one telemetry packet from the service data that a scan result carries under a fixed
 * service UUID. Fields are read at fixed offsets: an 8-byte id from offset 1, acceleration at 10
 * to 12, interval bytes at 13 and 14, and flag bits at 15. Battery voltage is not decoded and is
 * set to -1.0. Only parseNamespace moves the buffer position; the other parsers use absolute
 * get(index), so the order of the calls in parse does not matter.
 */
package unnamed

import android.annotation.TargetApi
import android.os.Build
import android.os.ParcelUuid
import java.nio.ByteBuffer
import java.util.UUID
import java.util.concurrent.TimeUnit
import kotlin.experimental.and

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
class EstimoteTelemetryParser2 : PacketParser<EstimoteTelemetryFrameAPacket> {

    private val serviceUuid = ParcelUuid(UUID.fromString("0000fe9a-0000-1000-8000-00805f9b34fb"))
    private val unsetValue = -1.0

    /**
     * Each signed byte is scaled so that 127 maps to 2.0; for example, -64 gives about -1.008.
     */
    private fun parseAcceleration(buffer: ByteBuffer) = EstimoteAcceleration(
            x = buffer.get(10) * 2.0 / 127,
            y = buffer.get(11) * 2.0 / 127,
            z = buffer.get(12) * 2.0 / 127)

    private fun parseAdvertisedInterval(buffer: ByteBuffer) = parseTimeSpan(buffer.get(14))

    /**
     * The upper four bits of byte 15 hold the four GPIO states, each shifted down and compared
     * with 1; for example, 0xA0 sets gpio1 and gpio3.
     */
    private fun parseFlags(buffer: ByteBuffer) = EstimoteGpioState(
            gpio0 = (toUnsigned(buffer.get(15).and(0x10)) shr 4) == 1,
            gpio1 = (toUnsigned(buffer.get(15).and(0x20)) shr 5) == 1,
            gpio2 = (toUnsigned(buffer.get(15).and(0x40)) shr 6) == 1,
            gpio3 = (toUnsigned(buffer.get(15).and(0x80.toByte())) shr 7) == 1)

    /**
     * The low six bits hold the count and the top two bits the unit code; for example, 0x45
     * decodes to 5 minutes.
     */
    private fun parseTimeSpan(b: Byte): EstimoteMotionDuration {
        val duration = toUnsigned(b.and(0x3F))
        val unit = timeUnitFromCode(toUnsigned(b.and(0xC0.toByte())) shr 6)
        return EstimoteMotionDuration(normalizeDuration(duration, unit), unit)
    }

    /**
     * Capability is true only when the low two bits of byte 15 equal 1.
     */
    private fun parseCapability(buffer: ByteBuffer) = 1 == buffer.get(15).and(0x3)

    private fun parseSecondaryInterval(buffer: ByteBuffer) =  parseTimeSpan(buffer.get(13))

    private fun parseNamespace(buffer: ByteBuffer): String {
        val namespace = ByteArray(8)
        buffer.position(1)
        buffer.get(namespace, 0, namespace.size)
        return namespace.toHex()
    }

    /**
     * Day counts above 31 are multiplied by 7; for example, 40 becomes 280, while 31 stays 31.
     */
    private fun normalizeDuration(i: Int, unit: TimeUnit) =
            if (unit == TimeUnit.DAYS && i > 31) i * 7 else i

    /**
     * Maps the unit code to a TimeUnit; any value other than 0 to 3 falls back to MILLISECONDS.
     */
    private fun timeUnitFromCode(i: Int): TimeUnit {
        return when (i) {
            0 -> TimeUnit.SECONDS
            1 -> TimeUnit.MINUTES
            2 -> TimeUnit.HOURS
            3 -> TimeUnit.DAYS
            else -> TimeUnit.MILLISECONDS
        }
    }

    override fun parse(result: ScanResult2): EstimoteTelemetryFrameAPacket {
        // All offsets are counted within the service data for serviceUuid, not within the whole
        // advertisement.
        val buffer = ByteBuffer.wrap(result.scanRecord.getServiceData(serviceUuid))
        return EstimoteTelemetryFrameAPacket(
                macAddress = BluetoothAddress(result.device.address),
                rssi = result.rssi,
                timestamp = result.timestamp,
                shortId = parseNamespace(buffer),
                acceleration = parseAcceleration(buffer),
                capability = parseCapability(buffer),
                advertisedInterval = parseAdvertisedInterval(buffer),
                secondaryInterval = parseSecondaryInterval(buffer),
                gpios = parseFlags(buffer),
                batteryVoltage = unsetValue)
    }
}

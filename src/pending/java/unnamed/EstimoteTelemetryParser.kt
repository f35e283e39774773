/*
 * Decodes a Bluetooth LE telemetry packet from a scan result's service data into a telemetry
 * object. parse wraps the service data once in a ByteBuffer and hands that buffer to a set of
 * field parsers. Each parser reads fixed byte offsets. Fields that cross byte boundaries are
 * rebuilt from unsigned values with masks and shifts.
 */
package unnamed

import android.annotation.TargetApi
import android.os.ParcelUuid
import java.nio.ByteBuffer
import java.util.UUID
import java.util.concurrent.TimeUnit
import kotlin.experimental.and
import kotlin.math.pow

@TargetApi(value =21)
class EstimoteTelemetryParser : ScanResultParser<EstimoteTelemetry> {

    private val serviceUuid: ParcelUuid = ParcelUuid(UUID.fromString("0000fe9a-0000-1000-8000-00805f9b34fb"))

    override fun parse(result: ScanResult2): EstimoteTelemetry {
        // Indexes up to 19 are read, so the service data for this UUID must hold at least 20
        // bytes.
        val buffer = ByteBuffer.wrap(result.scanRecord.getServiceData(serviceUuid))
        return EstimoteTelemetry(
                deviceAddress = BluetoothAddress(result.device.address),
                rssi = result.rssi,
                timestampNanos = result.timestampNanos,
                namespace = parseNamespace(buffer),
                acceleration = parseAcceleration(buffer),
                accelerometerEnergy = parseEnergy(buffer),
                motionStateDuration = parseMotionDuration(buffer),
                temperature = parseTemperature(buffer),
                packetCounter = parseCounter(buffer),
                batteryLevel = parseBatteryLevel(buffer)
        )
    }

    private fun parseEnergy(buffer: ByteBuffer): Double {
        val energyB = buffer.get(13)
        // The high nibble is a base-2 exponent and the low nibble is the mantissa. Byte 0x23 gives
        // 3 * 2^2 = 12, and 12 times 0.72 is 8.64.
        val energyExponent = (HexUtils.toUnsigned(energyB and 0xf0.toByte()) shr 4)
        val energyMantissa = HexUtils.toUnsigned(energyB and 0x0f)
        val value = energyMantissa * 2.0.pow(energyExponent.toDouble())
        return value * 0.72
    }

    private fun parseBatteryLevel(buffer: ByteBuffer) = HexUtils.toUnsigned(buffer.get(19))

    private fun parseCounter(buffer: ByteBuffer): Int {
        // The counter has 14 bits: the top six bits of byte 17 form its low part and byte 18 forms
        // the high eight. Byte 17 = 0x08 and byte 18 = 0x01 give 2 + 64 = 66.
        val counterLo = HexUtils.toUnsigned(buffer.get(17) and 0xfc.toByte()) shr 2
        val counterHi = HexUtils.toUnsigned(buffer.get(18)) shl 6
        return counterHi + counterLo
    }

    private fun parseAcceleration(buffer: ByteBuffer): Vector3 {
        // Bytes are signed and scaled by 2/127, so each axis is about -2.0 up to 2.0.
        val x = buffer.get(10) * 2.0 / 127
        val y = buffer.get(11) * 2.0 / 127
        val z = buffer.get(12) * 2.0 / 127
        return Vector3Value(x, y, z)
    }

    private fun parseNamespace(buffer: ByteBuffer): String {
        val namespaceBytes = ByteArray(8)
        // The namespace is the eight bytes at offsets 1 to 8. This relative read moves the buffer
        // position, but every other parser uses absolute indexes, so the order of the calls in
        // parse does not matter.
        buffer.position(1)
        buffer.get(namespaceBytes, 0, namespaceBytes.size)
        return HexUtils.toHex(namespaceBytes)
    }

    private fun parseTemperature(buffer: ByteBuffer): Double {
        // A 12-bit two's-complement value from bits 6-7 of byte 15, all of byte 16 and bits 0-1 of byte
        // 17, divided by 16: 400 gives 25.0.
        val temperatureLo = HexUtils.toUnsigned(buffer.get(15) and 0xc0.toByte()) shr 6
        val temperatureMid = HexUtils.toUnsigned(buffer.get(16)) shl 2
        val temperatureHi = HexUtils.toUnsigned(buffer.get(17) and 0x03.toByte()) shl 10
        // Shifting left and then arithmetically right by 20 copies bit 11 across the Int. So 0xFF0
        // becomes -16, which is -1.0 degrees.
        val value = ((temperatureHi + temperatureMid + temperatureLo) shl 20) shr 20
        val temperature = value / 16.0
        return temperature
    }


    private fun parseMotionDuration(buffer: ByteBuffer): MotionDuration {
        val stateDurationLo = HexUtils.toUnsigned(buffer.get(14))
        val stateDurationB = buffer.get(15)
        // The duration has 12 bits: byte 14 gives the low eight and the low nibble of byte 15
        // gives the high four. Bits 4-5 of byte 15 pick the unit. For example, byte 14 = 0x1E and
        // byte 15 = 0x10 give 30 with unit code 1, thirty minutes.
        val stateDurationHi = HexUtils.toUnsigned((stateDurationB and 0x0f))
        val stateDurationCode = HexUtils.toUnsigned((stateDurationB and 0x3f)) shr 4
        val stateDuration = (stateDurationHi shl 8) + stateDurationLo
        val timeUnit = parseTimeUnit(stateDurationCode)
        val adjustedStateDuration = adjustValue(stateDuration, timeUnit)
        val motionDuration = TimeSpan(adjustedStateDuration, timeUnit)
        return motionDuration
    }

    // Day values above 31 are counted in weeks
    private fun adjustValue(stateDuration: Int, timeUnit: TimeUnit): Int {
        // For example, 40 in DAYS becomes 280, while 31 or less is returned unchanged.
        if (timeUnit == TimeUnit.DAYS && stateDuration > 31) {
            return stateDuration * 7
        }
        return stateDuration
    }

    private fun parseTimeUnit(stateDurationCode: Int): TimeUnit {
        return when (stateDurationCode) {
            0 -> TimeUnit.SECONDS
            1 -> TimeUnit.MINUTES
            2 -> TimeUnit.HOURS
            3 -> TimeUnit.DAYS
            else -> TimeUnit.MILLISECONDS
        }
    }


}

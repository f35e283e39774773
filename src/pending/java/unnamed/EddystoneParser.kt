package unnamed

import android.annotation.TargetApi
import android.os.Build
import android.os.ParcelUuid
import java.nio.ByteBuffer
import java.util.UUID
import java.util.concurrent.TimeUnit
import kotlin.experimental.and

/**
 * Parses the service data of a scan result into an [EstimoteTelemetryFrameAPacket].
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
internal class EddystoneParser : PacketParser<EstimoteTelemetryFrameAPacket> {
    private val serviceUuid = ParcelUuid(UUID.fromString("0000fe9a-0000-1000-8000-00805f9b34fb"))

    override fun parse(result: ScanResult2): EstimoteTelemetryFrameAPacket {
        // Only service data under this UUID is read. The later reads need at least 20 bytes
        // (offsets 0 to 19); shorter data throws.
        val bytes = result.scanRecord.getServiceData(serviceUuid)
        val buffer = ByteBuffer.wrap(bytes)
        val beacon = BluetoothAddress(result.device.address)
        val rssi = result.rssi
        val timestamp = result.timestamp
        // Only these two readers move the buffer position, and each sets it first, so the read
        // order here does not matter.
        val beaconId = readInstanceId(buffer)
        val movement = readAcceleration(buffer)

        val isMoving = readModeFlag(buffer)
        val motionDuration = readLockInterval(buffer)
        val idleDuration = readAdvInterval(buffer)
        val switchState = readFlags(buffer)
        val temperature = readTemperature(buffer)

        return EstimoteTelemetryFrameAPacket(beacon, rssi, timestamp, beaconId, movement, isMoving, motionDuration, idleDuration, switchState, temperature)
    }

    // Get the String version of the 8-byte beacon ID (bytes 1-8)
    private fun readInstanceId(buffer: ByteBuffer): String {
        val beaconIdBytes = ByteArray(8)
        buffer.position(1)
        buffer.get(beaconIdBytes, 0, 8)

        return beaconIdBytes.toHex()
    }

    // Get the movement values, byte values are signed
    private fun readAcceleration(buffer: ByteBuffer): EstimoteAcceleration {
        // Signed byte scaled to ±2: 127 gives 2.0, -64 gives about -1.01.
        val dX = 2.0 * buffer.get(10) / 127.0
        val dY = 2.0 * buffer.get(11) / 127.0
        val dZ = 2.0 * buffer.get(12) / 127.0

        return EstimoteAcceleration(dX, dY, dZ)
    }

    // read the bit field at [15]
    private fun readModeFlag(buffer: ByteBuffer): Boolean {
        // Lowest two bits of byte 15; only the value 1 counts as moving.
        val isMovingCode = buffer.get(15).and(3)
        return isMovingCode.toInt() == 1
    }

    // Estimote defined short interval. The bottom 6 bits of this field make up the interval,
    // the most significant bits represent the time unit.
    private fun readLockInterval(buffer: ByteBuffer): EstimoteMotionDuration {
        val lockInterval = buffer.get(14)
        return decodeInterval(lockInterval)
    }

    // Estimote defined short interval. The bottom 6 bits of this field make up the interval,
    // the most significant bits represent the time unit.
    private fun readAdvInterval(buffer: ByteBuffer): EstimoteMotionDuration {
        val advInterval = buffer.get(13)
        return decodeInterval(advInterval)
    }

    private fun decodeInterval(encodedInterval: Byte): EstimoteMotionDuration {
        // For example 0x85 gives value 5 and unit code 2, which is 5 hours.
        val value = encodedInterval.and(63.toByte()).toUnsigned() // get the lowest 6 bits
        val unitCode = encodedInterval.and(192.toByte()).toUnsigned().shr(6)
        val unit = unitFromCode(unitCode)

        val intervalValue = adjustIntervalForUnit(value, unit)
        return EstimoteMotionDuration(intervalValue, unit)
    }

    private fun unitFromCode(unitCode: Int): TimeUnit {
        return when(unitCode) {
            0 -> TimeUnit.SECONDS
            1 -> TimeUnit.MINUTES
            2 -> TimeUnit.HOURS
            3 -> TimeUnit.DAYS
            else -> TimeUnit.MILLISECONDS
        }
    }

    // Day values above 31 are counted in weeks
    private fun adjustIntervalForUnit(interval: Int, unit: TimeUnit): Int {
        // Day values 32 to 63 are multiplied by 7, so 40 becomes 280 days. The unit stays DAYS.
        if (unit == TimeUnit.DAYS && interval > 31) {
            return interval * 7
        } else {
            return interval
        }
    }

    // Gpio bit field and reserved bit field: byte [15]
    private fun readFlags(buffer: ByteBuffer): EstimoteGpioState {
        val lockedState = buffer.get(15)
        val gpio0Mask = lockedState.and(16).toUnsigned()
        // Bits 4 to 7 of byte 15 are GPIO 0 to 3; bits 0 to 1 are the mode read by readModeFlag.
        val gpio0State = gpio0Mask.shr(4) == 1

        val gpio1Mask = lockedState.and(32).toUnsigned()
        val gpio1State = gpio1Mask.shr(5) == 1

        val gpio2Mask = lockedState.and(64).toUnsigned()
        val gpio2State = gpio2Mask.shr(6) == 1

        // 128 does not fit a signed Byte literal, hence toByte().
        val gpio3Mask = lockedState.and(128.toByte()).toUnsigned()
        val gpio3State = gpio3Mask.shr(7) == 1

        return EstimoteGpioState(gpio0State, gpio1State, gpio2State, gpio3State)
    }

    // Parse 4-byte fixed-point temperature quantity at zero-based byte offset 16
    private fun readTemperature(buffer: ByteBuffer): Double {
        val temperatureBytes = ByteArray(4)
        buffer.position(16)
        buffer.get(temperatureBytes, 0, 4)

        return decodeFixedPoint(temperatureBytes)
    }

    // Little-endian 4-byte fixed-point value with 8 fractional bits:
    // reverse the bytes, read them as hex and divide by 256.
    private fun decodeFixedPoint(bytesArray: ByteArray): Double {
        val flippedBytes = bytesArray.reversedArray()
        val hexValue = flippedBytes.toHex()
        // For example bytes 00 1A 00 00 reverse to 0x1A00 = 6656, and 6656 / 256 gives 26.0.
        val intValue = hexValue.toLong(16)
        return  (intValue / 256.0)

    }
}

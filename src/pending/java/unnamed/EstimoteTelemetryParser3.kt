/*
 * Turns a Bluetooth scan result into a telemetry packet by wrapping the service data for one fixed
 * UUID in a ByteBuffer and decoding fixed byte offsets from it. parse gathers the device address,
 * RSSI and timestamp, then calls one helper per field. Every helper except parseInstanceId reads
 * by absolute index, so their call order does not matter. The service data must hold at least 16
 * bytes, or the indexed reads throw.
 */
package unnamed

import android.annotation.TargetApi
import android.os.Build
import android.os.ParcelUuid
import java.nio.ByteBuffer
import java.util.UUID
import java.util.concurrent.TimeUnit
import kotlin.experimental.and

/**
 * Parses a raw Bluetooth advertisements and generates EstimoteTelemetryFrameAPacket instances.
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
class EstimoteTelemetryParser3 : PacketParser<EstimoteTelemetryFrameAPacket> {
    private val serviceUuid =
        ParcelUuid(UUID.fromString("0000fe9a-0000-1000-8000-00805f9b34fb"))

    private val defaultTxPower = -1.0

    /**
     * Scales each signed byte at offsets 10 to 12 so that 127 maps to 2.0; for example -64 gives
     * about -1.008.
     */
    private fun parseAcceleration(buffer: ByteBuffer): EstimoteAcceleration {
        return EstimoteAcceleration(
            buffer[10].toDouble() * 2 / 127,
            buffer[11] * 2.toDouble() / 127,
            buffer[12] * 2.toDouble() / 127
        )
    }

    private fun parseAdvInterval(buffer: ByteBuffer): EstimoteMotionDuration {
        return decodeInterval(buffer[14])
    }

    /**
     * Reads bits 4 to 7 of byte 15 as four flags, each isolated by masking and shifting down to 0
     * or 1.
     */
    private fun parseFlags(buffer: ByteBuffer): EstimoteGpioState {
        return EstimoteGpioState(
            HexUtils.toUnsigned(buffer[15] and 0x10) shr 4 == 1,
            HexUtils.toUnsigned(buffer[15] and 0x20) shr 5 == 1,
            HexUtils.toUnsigned(buffer[15] and 0x40) shr 6 == 1,
            HexUtils.toUnsigned(buffer[15] and 0x80.toByte()) shr 7 == 1
        )
    }

    /**
     * The low six bits give the amount and the top two bits the unit; for example 0xE0 yields
     * amount 32 in DAYS, which scaleByUnit turns into 224.
     */
    private fun decodeInterval(encoded: Byte): EstimoteMotionDuration {
        val size = HexUtils.toUnsigned(encoded and 0x3F)
        val timeUnit = timeUnitOf(HexUtils.toUnsigned(encoded and 0xC0.toByte()) shr 6)

        return EstimoteMotionDuration(
            scaleByUnit(size, timeUnit),
            timeUnit
        )
    }

    private fun parseStatus(buffer: ByteBuffer): Boolean {
        // Only the low two bits of byte 15 count, and the state is true only when they equal 1.
        return (buffer[15] and 3).toInt() == 1
    }

    private fun parseSleepInterval(buffer: ByteBuffer): EstimoteMotionDuration {
        return decodeInterval(buffer[13])
    }

    private fun parseInstanceId(buffer: ByteBuffer): String {
        val array = ByteArray(8)
        // Moves the buffer position to 1 and reads bytes 1 to 8 relatively, leaving the position
        // at 9.
        buffer.position(1)
        buffer[array, 0, array.size]
        return HexUtils.toHex(array)
    }

    // Considers sizes over 5 bits (max 31) in DAYS as "weeks as days"
    private fun scaleByUnit(amount: Int, unit: TimeUnit): Int {
        return if (unit == TimeUnit.DAYS && amount > 31)
            amount * 7
        else
            amount
    }

    private fun timeUnitOf(i: Int): TimeUnit {
        return when (i) {
            0 -> TimeUnit.SECONDS
            1 -> TimeUnit.MINUTES
            2 -> TimeUnit.HOURS
            3 -> TimeUnit.DAYS
            else -> TimeUnit.MILLISECONDS
        }
    }

    override fun parse(result: ScanResult2): EstimoteTelemetryFrameAPacket {
        val buffer = ByteBuffer.wrap(result.scanRecord.getServiceData(serviceUuid))
        val address = result.device.address
        val macAddress = BluetoothAddress(address)
        val rssi = result.rssi
        val timestamp = result.timestamp
        val shortId = parseInstanceId(buffer)
        val acceleration = parseAcceleration(buffer)
        val motionState = parseStatus(buffer)
        val currentMotionDuration = parseAdvInterval(buffer)
        val previousMotionDuration = parseSleepInterval(buffer)
        val gpio = parseFlags(buffer)
        val pressure = defaultTxPower

        return EstimoteTelemetryFrameAPacket(
            macAddress, rssi, timestamp, shortId, acceleration, motionState, currentMotionDuration,
            previousMotionDuration, gpio, pressure
        )
    }
}

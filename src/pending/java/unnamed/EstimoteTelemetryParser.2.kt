/*
 * Turns a scan result into an EstimoteMeshPacket by reading fixed offsets in the service data
 * stored under one service UUID. parse wraps those bytes in a single ByteBuffer that every reader
 * shares. Each reader sets an absolute position before copying, so the readers do not depend on
 * call order. Ids become hex strings, counters become little-endian ints, and versions become
 * dotted strings built from 4-bit fields.
 */
package unnamed

import android.annotation.TargetApi
import android.os.Build
import android.os.ParcelUuid
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.UUID

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
class EstimoteTelemetryParser : PacketParser<EstimoteMeshPacket> {

    /**
     * Only service data stored under this UUID is parsed.
     */
    private val serviceUuid: ParcelUuid = ParcelUuid(UUID.fromString("0000fe9a-0000-1000-8000-00805f9b34fb"))

    private fun readFirmwareVersion(buffer: ByteBuffer): String {
        val bytes = ByteArray(2)
        buffer.position(17)
        buffer.get(bytes, 0, 2)
        // Bytes 0x21, 0x03 give "3.2.1": the low nibble of the second byte, then the high and low
        // nibbles of the first.
        return formatLowNibble(bytes[1]) + "." + formatNibble(bytes[0].toInt() shr 4) + "." + formatLowNibble(bytes[0])
    }

    private fun readHardwareVersion(buffer: ByteBuffer): String {
        val bytes = ByteArray(2)
        buffer.position(18)
        buffer.get(bytes, 0, 2)
        // Bytes 0x10, 0x45 give "4.5.1": the high and low nibbles of the second byte, then the
        // high nibble of the first.
        return formatNibble(bytes[1].toInt() shr 4) + "." + formatLowNibble(bytes[1]) + "." + formatNibble(bytes[0].toInt() shr 4)
    }

    private fun readPrimaryId(buffer: ByteBuffer): String {
        val bytes = ByteArray(4)
        buffer.position(1)
        buffer.get(bytes, 0, 4)
        // Bytes 1 to 4 of the payload; the secondary id below uses bytes 5 to 8.
        return HexUtils.toHex(bytes)
    }

    private fun readPrimaryCounter(buffer: ByteBuffer): Int {
        val bytes = ByteArray(4)
        buffer.position(9)
        buffer.get(bytes, 0, 4)
        // Bytes 01 00 00 00 read as 1. Wrapping a separate copy leaves the shared buffer at its
        // default big-endian order.
        return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN).int
    }

    private fun readSecondaryId(buffer: ByteBuffer): String {
        val bytes = ByteArray(4)
        buffer.position(5)
        buffer.get(bytes, 0, 4)
        return HexUtils.toHex(bytes)
    }

    private fun readSecondaryCounter(buffer: ByteBuffer): Int {
        val bytes = ByteArray(4)
        buffer.position(13)
        buffer.get(bytes, 0, 4)
        return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN).int
    }

    private fun formatLowNibble(value: Byte): String {
        // Masks the value to 0..15 before printing; for example, 0x3C prints as 12.
        return (0xF and value.toInt()).toByte().toString()
    }

    private fun formatNibble(value: Int): String {
        // The mask cancels sign extension: byte 0xA1 is -95, which shifts to -6 and masks to 10.
        return (0xF and value).toString()
    }

    override fun parse(result: ScanResult2): EstimoteMeshPacket {
        // The readers need at least 20 bytes here; shorter data makes position or get throw.
        val bytes = result.scanRecord.getServiceData(serviceUuid)
        val buffer = ByteBuffer.wrap(bytes)

        val primaryId = readPrimaryId(buffer)
        val secondaryId = readSecondaryId(buffer)
        val primaryCounter = readPrimaryCounter(buffer)
        val secondaryCounter = readSecondaryCounter(buffer)
        val firmwareVersion = readFirmwareVersion(buffer)
        val hardwareVersion = readHardwareVersion(buffer)
        // The address comes from the scanned device, not from the payload.
        val address = BluetoothAddress(result.device.address)

        return EstimoteMeshPacket(
            primaryId,
            secondaryId,
            primaryCounter,
            secondaryCounter,
            firmwareVersion,
            hardwareVersion,
            address,
            result.rssi,
            result.timestamp
        )
    }
}

/*
 * Turns a BLE scan result into an EddystoneBeacon by reading fixed offsets from the service data
 * of one service UUID. readServiceData pads the data so every absolute read stays in range. parse
 * wraps it once and runs each reader on the same buffer.
 */
package unnamed

import android.annotation.TargetApi
import android.os.ParcelUuid
import java.nio.ByteBuffer
import java.util.UUID

@TargetApi(value = 21)
class EddystoneBeaconParser : PacketParser<EddystoneBeacon> {

    private val serviceUuid = ParcelUuid(UUID.fromString("0000fe9a-0000-1000-8000-00805f9b34fb"))

    // Highest offset read from the service data is 18.
    private val minimumFrameLength = 19

    private fun readServiceData(result: ScanResult2): ByteArray {
        val data: ByteArray = result.scanRecord?.getServiceData(serviceUuid) ?: ByteArray(0)
        // Example: a 5-byte payload becomes 19 bytes with bytes 5 to 18 set to zero, and missing
        // service data becomes 19 zeros; longer data is kept unchanged.
        return if (data.size < minimumFrameLength) data.copyOf(minimumFrameLength) else data
    }

    private fun isConnectable(buffer: ByteBuffer): Boolean {
        val flagsTrue = 0x80
        // The infix `and` binds tighter than `>`, so this tests bit 7 of byte 18; sign extension
        // from toInt does not matter because the mask keeps only that bit.
        return buffer.get(18).toInt() and flagsTrue > 0
    }

    private fun readBeaconId(buffer: ByteBuffer): String {
        val backing = ByteArray(16)
        // Moves the buffer position, which the other readers ignore because they use absolute
        // gets. Bytes 1 to 16 become the hex ID.
        buffer.position(1)
        buffer.get(backing, 0, 16)
        return HexUtils.toHex(backing)
    }

    private fun readTxPower(buffer: ByteBuffer): Int {
        // The byte is signed, so 0xC5 reads as -59.
        return buffer.get(17).toInt()
    }

    // Frame type sits in the upper nibble of the first byte.
    private fun readFrameType(buffer: ByteBuffer): Int {
        // Example: a first byte of 0x20 masks to 0x20 and shifts to frame type 2.
        val frameType = buffer.get(0).toInt() and 0xf0
        return frameType shr 4

    }

    override fun parse(result: ScanResult2): EddystoneBeacon {
        val buffer = ByteBuffer.wrap(readServiceData(result))
        val beaconId = readBeaconId(buffer)
        val bluetoothAddress = BluetoothAddress(result.device.address)
        val frameType = readFrameType(buffer)
        val powerDecibels = readTxPower(buffer)
        val rssi = result.rssi
        val isConnectable = isConnectable(buffer)
        val lastSeen = result.timestamp

        return EddystoneBeacon(
                beaconId = beaconId,
                networkAddress = bluetoothAddress,
                frameType = frameType,
                powerAt1Meter = powerDecibels,
                rssi = rssi,
                connectable = isConnectable,
                lastSeenMilliseconds = lastSeen
        )


    }
}

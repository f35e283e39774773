/*
 * Turns a Bluetooth scan result's service data into a UWB beacon packet. parse wraps the frame in
 * a ByteBuffer and reads a 3-byte device id, three key and distance entries, and one flag bit. It
 * then adds the address, RSSI and timestamp from the scan. Every read uses a fixed offset, so the
 * frame needs at least 20 bytes.
 */
package unnamed

import android.annotation.TargetApi
import android.os.Build
import android.os.ParcelUuid
import java.nio.ByteBuffer
import java.util.UUID

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
internal class BeaconFrameParser : PacketParser<EstimoteUwbPacket> {

    private val serviceUuid =
        ParcelUuid(UUID.fromString("0000fe9a-0000-1000-8000-00805f9b34fb"))
    private val entryLength = 5
    private val firstOffset = 4

    /**
     * Bytes 1 to 3 form the device id, and byte 0 is skipped.
     */
    private fun ByteBuffer.readNamespace(): String {
        val namespace = ByteArray(3)
        position(1)
        get(namespace, 0, namespace.size)

        return namespace.toHex()
    }

    /**
     * Reads two little-endian bytes as an unsigned number and divides it by 256. For example,
     * bytes 0x80 0x01 give 0x0180 = 384, which becomes 1.5.
     */
    private fun parseValue(valueBuffer: ByteArray): Float {
        val valueRaw = valueBuffer.reversedArray().toHex().toLong(16)
        return (valueRaw.toFloat() / 256f)
    }

    /**
     * Entries start at offsets 4, 9 and 14, each a 3-byte hex key followed by a 2-byte value. If a
     * key repeats, the later value overwrites the earlier one.
     */
    private fun ByteBuffer.readValues(): MutableMap<String, Float> {
        val result = HashMap<String, Float>()
        val entriesCount = 3

        for (index in 0..entriesCount - 1) {
            val namespace = ByteArray(3)
            position(firstOffset + (index * entryLength))
            get(namespace, 0, namespace.size)
            val namespaceHex = namespace.toHex()

            val value = ByteArray(2)
            get(value, 0, value.size)
            result[namespaceHex] = parseValue(value)
        }

        return result
    }

    /**
     * Reads byte 19 by absolute index, so the buffer position doesn't matter, and only bit 0
     * counts.
     */
    private fun ByteBuffer.readFlag(): Boolean {
        return (get(firstOffset + (3 * entryLength)).toInt().and(0x01).toByte() > 0)
    }

    override fun parse(scanResult: ScanResult2): EstimoteUwbPacket {
        val frameBytes = scanResult.scanRecord.getServiceData(serviceUuid)
        val bb = ByteBuffer.wrap(frameBytes)

        val namespace = bb.readNamespace()
        val values = bb.readValues()
        val flag = bb.readFlag()

        val address = BluetoothAddress(scanResult.device.address)

        return EstimoteUwbPacket(
            deviceId = namespace,
            distanceEstimates = values,
            isLocationSharing = flag,
            bluetoothAddress = address,
            rssi = scanResult.rssi,
            timestamp = scanResult.timestamp
        )
    }
}

/*
 * Parses the service data of one fixed 16-bit UUID into a remote-location packet. A device id is
 * read as a big-endian short from bytes 1 and 2, followed by 5-byte records of the beacons this
 * device heard, starting at byte 3. The packet also carries what the scanner saw of the sender:
 * its address, signal strength and timestamp.
 */
package unnamed

import android.annotation.TargetApi
import android.os.Build
import android.os.ParcelUuid
import java.nio.ByteBuffer
import java.util.UUID

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
class EstimoteBeaconParser: PacketParser<EstimoteRemoteLocationPacket> {
    private val serviceUuid = ParcelUuid(UUID.fromString("0000fe9a-0000-1000-8000-00805f9b34fb"))
    private fun readHeaderShort(buffer: ByteBuffer): Short {
        // Absolute position 1 skips the first byte, so the short comes from bytes 1 and 2.
        buffer.position(1)
        return buffer.short
    }

    // Each heard packet is 4 bytes of short identifier followed by one byte of negated RSSI
    private fun readHeardPacket(buffer: ByteBuffer, offset: Int): HeardPacket {
        val shortId = ByteArray(4)
        buffer.position(offset)
        buffer.get(shortId, 0, 4)
        // This absolute read leaves the position unchanged. Example: a stored byte of 60 gives
        // rssi -60.
        val rssi = -1 * buffer.get(offset + 4)
        return ParsedHeardPacket(bytesToHex(shortId), rssi.toInt())
    }

    private fun readHeardPackets(buffer: ByteBuffer): List<HeardPacket> {
        val heard = mutableListOf<HeardPacket>()
        var offset = 3
        // Only whole records are read, and a shorter tail is ignored. Example: 17 bytes hold
        // records at offsets 3 and 8, and offset 13 is skipped because 13 + 5 = 18 exceeds 17.
        while (offset + 5 <= buffer.array().size) {
            heard.add(readHeardPacket(buffer, offset))
            offset += 5
        }
        return heard
    }

    override fun parse(result: ScanResult2): EstimoteRemoteLocationPacket {
        val buffer = ByteBuffer.wrap(result.scanRecord.getServiceData(serviceUuid))
        val deviceId = readHeaderShort(buffer)
        val heardPackets = readHeardPackets(buffer)
        return EstimoteRemoteLocationPacket(deviceId, heardPackets, BluetoothAddress(result.device.address), result.rssi, result.timestamp)
    }

    private data class ParsedHeardPacket(override val shortIdentifier: String, override val rssi: Int) : HeardPacket
}

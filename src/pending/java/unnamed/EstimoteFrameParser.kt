/*
 * Parses a packet's service data into a rescue record: two 4-byte ids read as hex and a flag byte.
 * The address, RSSI and timestamp come from the scan result itself.
 */
package unnamed

import android.annotation.TargetApi
import android.os.Build
import android.os.ParcelUuid
import java.nio.ByteBuffer
import java.util.UUID

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
class EstimoteFrameParser : FrameParser<EstimoteRescuePacket> {

  private val estimoteServiceUuid = ParcelUuid(UUID.fromString("0000fe9a-0000-1000-8000-00805f9b34fb"))

  override fun parse(result: ScanResult2): EstimoteRescuePacket {
    // The service data must hold at least 10 bytes, since the reads reach index 9.
    val byteBuffer =
      ByteBuffer.wrap(result.scanRecord.getServiceData(estimoteServiceUuid))
    return EstimoteRescuePacket(
      ownId = byteBuffer.readNamespaceId(),
      neighbourDeviceId = byteBuffer.readInstanceId(),
      neighbourUpToDateStatus = byteBuffer.readConnectableFlag(),
      macAddress = BluetoothAddress(result.device.address),
      rssi = result.rssi,
      timestamp = result.timestamp
    )
  }

  private fun ByteBuffer.readConnectableFlag(): Boolean = get(9) > 0

  private fun ByteBuffer.readNamespaceId(): String {
    val array = ByteArray(4)
    // Each id reader sets its own start position and the flag uses an absolute index, so the order
    // of reads in parse does not matter.
    position(1)
    get(array, 0, 4)
    return HexUtils.toHex(array)
  }

  private fun ByteBuffer.readInstanceId(): String {
    val array = ByteArray(4)
    position(5)
    get(array, 0, 4)
    return HexUtils.toHex(array)
  }
}

/*
 * Turns a Bluetooth LE scan result into EstimoteServiceData that holds the device address, the
 * RSSI, the timestamp and the service-data bytes for one fixed service UUID.
 */
package unnamed

import android.annotation.TargetApi
import android.os.Build
import android.os.ParcelUuid
import java.nio.ByteBuffer
import java.util.UUID

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
class EstimoteScanResultMapper: PacketParser<EstimoteServiceData> {
    private val estimoteServiceUuid = ParcelUuid(UUID.fromString("0000fe9a-0000-1000-8000-00805f9b34fb"))

    override fun parse(result: ScanResult2): EstimoteServiceData {
        // array() later returns the very array wrapped here, not a copy.
        val payload = ByteBuffer.wrap(result.scanRecord.getServiceData(estimoteServiceUuid))

        val address = BluetoothAddress(result.device.address)
        return EstimoteServiceData(
                serial = address,
                rssi = result.rssi,
                timestamp = result.timestamp,
                payload = payload.array())
    }
}

// Stand-in for a Flash gate lane (a device, hardware, not rebuilt), a test source root. In range, its beacon (the
// garage's iBeacon UUID, its distance setting as the major, the lane as the minor) is reported through AltBeacon's
// own simulator hook, and its "Gate <lane>" advertises the door service to Robolectric's Bluetooth LE scans. It
// accepts the GATT connection and answers the monthly dialogue that FlashBleService writes: "ready", the 0x69 door
// command puts the car in the queue ("1queue"), the login characteristic takes the parker's id, and the status then
// reads "success" for a parker its operator provisioned, "failure|Unknown parker" for another. AltBeacon takes one
// simulator: a lane beside another (alongside) reports both lanes' beacons while each is in range.
package unnamed

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattService
import android.bluetooth.le.ScanRecord
import android.bluetooth.le.ScanResult
import org.altbeacon.beacon.Beacon
import org.altbeacon.beacon.BeaconManager
import org.altbeacon.beacon.simulator.BeaconSimulator
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBluetoothDevice
import org.robolectric.util.ReflectionHelpers
import java.nio.ByteBuffer
import java.util.UUID

class FlashGateDevice(private val lane: Int, private val alongside: FlashGateDevice? = null) : BeaconSimulator {
    private val provisioned = mutableSetOf<String>()
    private var inRange = false
    private val gate = ShadowBluetoothDevice.newInstance("F1:A5:00:00:01:%02X".format(lane))

    private val door = characteristic(DOOR)
    private val connectionStatus = characteristic(CONNECTION_STATUS)
    private val login = characteristic(LOGIN)
    private val status = characteristic(STATUS)
    private val service = BluetoothGattService(DOOR_SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY).apply {
        listOf(door, connectionStatus, login, status).forEach { addCharacteristic(it) }
    }

    var openings = 0
        private set

    /** The operator's provisioning: the parker's Flash id (a UUID) may open this gate. */
    fun provision(parkerId: String) {
        provisioned += parkerId.lowercase()
    }

    fun comeIntoRange() {
        inRange = true
        BeaconManager.setBeaconSimulator(this)
        shadowOf(gate).setName("Gate $lane")
        shadowOf(gate).setGattConnectionInterceptor { gatt -> accept(gatt) }
        shadowOf(BluetoothAdapter.getDefaultAdapter().bluetoothLeScanner)
            .addScanResult(ScanResult(gate, record(doorService()), -55, System.nanoTime()))
    }

    /** The car moves away from this lane: its beacon is no longer heard. */
    fun leaveRange() {
        inRange = false
    }

    /** AltBeacon asks at the end of each scan cycle: the lane's beacon while the gate is in range. */
    override fun getBeacons(): List<Beacon> = (if (!inRange) emptyList() else listOf(
        Beacon.Builder().setId1(BEACON_UUID.toString()).setId2(DISTANCE_SETTING).setId3(lane.toString())
            .setRssi(-50).setTxPower(-59).build()
    )) + alongside?.getBeacons().orEmpty()

    private fun accept(gatt: BluetoothGatt) {
        val shadow = shadowOf(gatt)
        val app = shadow.gattCallback
        connectionStatus.setValue("ready")
        login.setValue("")
        status.setValue("")
        shadow.addDiscoverableService(service)
        shadow.setGattCallback(object : BluetoothGattCallback() {
            override fun onConnectionStateChange(g: BluetoothGatt, status: Int, newState: Int) = app.onConnectionStateChange(g, status, newState)
            override fun onServicesDiscovered(g: BluetoothGatt, status: Int) = app.onServicesDiscovered(g, status)
            override fun onCharacteristicRead(g: BluetoothGatt, c: BluetoothGattCharacteristic, status: Int) = app.onCharacteristicRead(g, c, status)
            override fun onCharacteristicWrite(g: BluetoothGatt, c: BluetoothGattCharacteristic, status: Int) {
                received(c)
                app.onCharacteristicWrite(g, c, status)
            }
        })
        shadow.notifyConnection(gate.address)
    }

    /** What the app writes: the door's 0x69 queues the car; the login names the parker, whom the gate lets in or not. */
    private fun received(c: BluetoothGattCharacteristic) {
        when (c.uuid) {
            DOOR -> if (c.value.contentEquals(byteArrayOf(0x69))) connectionStatus.setValue("1queue")
            LOGIN -> if (String(c.value, Charsets.UTF_8).lowercase() in provisioned) {
                openings++
                status.setValue("success")
            } else {
                status.setValue("failure|Unknown parker")
            }
        }
    }

    /** Flags, then the complete list of 128-bit service UUIDs (least significant byte first): the door service. */
    private fun doorService(): ByteArray = ByteBuffer.allocate(21).apply {
        put(byteArrayOf(2, 1, 6, 17, 7))
        put(ByteBuffer.allocate(16).putLong(DOOR_SERVICE.mostSignificantBits).putLong(DOOR_SERVICE.leastSignificantBits).array().reversedArray())
    }.array()

    private fun record(bytes: ByteArray): ScanRecord =
        ReflectionHelpers.callStaticMethod(ScanRecord::class.java, "parseFromBytes", ReflectionHelpers.ClassParameter.from(ByteArray::class.java, bytes))

    private fun characteristic(uuid: UUID) = BluetoothGattCharacteristic(
        uuid,
        BluetoothGattCharacteristic.PROPERTY_READ or BluetoothGattCharacteristic.PROPERTY_WRITE,
        BluetoothGattCharacteristic.PERMISSION_READ or BluetoothGattCharacteristic.PERMISSION_WRITE,
    )

    private fun BluetoothGattCharacteristic.setValue(text: String) = setValue(text.toByteArray(Charsets.UTF_8))

    companion object {
        val BEACON_UUID: UUID = UUID.fromString("2C182BB6-4492-C99E-285C-B522A46ACBD7")
        /** The beacon's major, the lane's distance setting as FlashBleService's BeaconSettings reads it: 6 m. */
        private const val DISTANCE_SETTING = "512"
        val DOOR_SERVICE: UUID = UUID.fromString("33333333-3333-3333-3333-333333333333")
        private val DOOR = UUID.fromString("33333333-3333-3333-3333-333333333330")
        private val LOGIN = UUID.fromString("33333333-3333-3333-3333-333333333334")
        private val STATUS = UUID.fromString("33333333-3333-3333-3333-333333333339")
        private val CONNECTION_STATUS = UUID.fromString("33333333-3333-3333-3333-333333333340")
    }
}

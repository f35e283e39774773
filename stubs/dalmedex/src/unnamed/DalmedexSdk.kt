// Stand-in for the Dalmedex gate vendor's Bluetooth SDK, which no registry serves: only the members
// that the app's Dalmedex gate code calls. ScanManager keeps the site that the app configures and the
// access codes that it syncs, finds that site's gate devices in range (DalmedexGateDevice, the stand-in
// gate) and hands the open command to the device, reporting to the app's listener on the main thread.
package unnamed

import android.bluetooth.BluetoothManager
import android.content.Context
import android.os.Handler
import android.os.Looper

enum class DeviceType { BLUETOOTH, INTERNET, BLUETOOTH_AND_INTERNET }

enum class GateCommand { OPEN }

enum class GateEventType { ENTRY, EXIT }

enum class ScanStatus { SCANNING, STOPPED }

/** An access code as the app syncs it. */
class Account {
    var token: String = ""
    var expirationDate: String = ""
}

class AccountBatch(val accounts: List<Account>)

/** An access code as a gate session carries it. */
class Account2(val code: String, val expiry: String)

class GateEvent() {
    var accessCodes: List<Account2> = emptyList()
    var source: String? = null
    var rssi: Int = 0
    var eventType: GateEventType? = null

    constructor(accessCodes: List<Account2>) : this() {
        this.accessCodes = accessCodes
    }
}

class BeaconSignal(val bluetoothId: String, val rssi: Int)

/** A gate node of a site. */
class BeaconInfo {
    private var address: String? = null
    var deviceId: Int = 0
    var name: String = ""
    var accessType: String = ""
    var available: Boolean = false
    var primary: Boolean = false
    var locked: Boolean = false
    var accessories: List<Any>? = null
    var options: List<BeaconSignal> = emptyList()
    val bluetoothAddress: String? get() = address

    fun setBluetoothAddress(address: String) {
        this.address = address
    }
}

class SiteInfo {
    var siteId: Int = 0
    var name: String = ""
    var operational: Boolean = false
    var nodes: List<BeaconInfo> = emptyList()
}

class DalmedexConfig {
    var laneInfo: List<SiteInfo> = emptyList()
}

class Device(val id: Int, val bluetoothAddress: String)

/** A gate found in range: its node's access type ("Entry", "Exit", "EntryAndExit") and how it is opened. */
class Session2(val device: Device, val gateType: String, val deviceType: DeviceType) {
    lateinit var accessCode: Account2
    var command: GateCommand? = null
}

class DeviceInteraction(val session: Session2)

class InteractionResponse(val code: String)

class Interaction(val session: Session2, val response: InteractionResponse)

class DeviceGroup(val devices: List<Device>)

interface ErrorReporter {
    fun onScanError(exception: Exception)
    fun onProgress(progress: Int)
    fun onDevicesDiscovered(devices: List<String>)
    fun onInteraction(interaction: Interaction)
    fun onDeviceInteractions(interactions: List<DeviceInteraction>)
    fun onDeviceGroups(groups: List<DeviceGroup>)
    fun onStatusChanged(status: ScanStatus)
}

class ScanManager private constructor() {
    private val mainThread = Handler(Looper.getMainLooper())
    private var listener: ErrorReporter? = null
    private var context: Context? = null
    private var config = DalmedexConfig()
    private val accounts = ArrayDeque<Account>()
    private var scanning = false

    /** The gate events that the app reported, in order (the vendor's cloud would receive them). */
    val sentEvents = mutableListOf<GateEvent>()

    val deviceCount: Int get() = accounts.size

    fun setListener(listener: ErrorReporter?) {
        this.listener = listener
    }

    fun start(context: Context) {
        this.context = context.applicationContext
    }

    fun configure(config: DalmedexConfig) {
        this.config = config
    }

    /** Reports the configured site's nodes whose gate device is in range, nearest first, or a scan error with Bluetooth off. */
    fun scan() {
        val adapter = (context?.getSystemService(Context.BLUETOOTH_SERVICE) as? BluetoothManager)?.adapter
        if (adapter == null || !adapter.isEnabled) {
            mainThread.post { listener?.onScanError(Exception("SCAN_FAILED_APPLICATION_REGISTRATION_FAILED")) }
            return
        }
        scanning = true
        mainThread.post { listener?.onStatusChanged(ScanStatus.SCANNING) }
        // The nearest gate first, as the vendor's scan ranks the gates it hears.
        val found = config.laneInfo.flatMap { it.nodes }.mapNotNull { node ->
            DalmedexGateDevice.inRange(node.bluetoothAddress)?.let { gate ->
                gate to DeviceInteraction(Session2(Device(node.deviceId, gate.bluetoothId), node.accessType, gate.deviceType))
            }
        }.sortedBy { (gate, _) -> DalmedexGateDevice.distanceRank(gate) }.map { it.second }
        if (found.isNotEmpty()) {
            mainThread.post { if (scanning) listener?.onDeviceInteractions(found) }
        }
    }

    fun stop() {
        scanning = false
        listener?.onStatusChanged(ScanStatus.STOPPED)
    }

    fun startScanning() = scan()

    fun stopScanning() = stop()

    /** Hands the session's command and access code to its gate device; the device's answer comes back as an interaction. */
    fun openGate(session: Session2) {
        val gate = DalmedexGateDevice.inRange(session.device.bluetoothAddress)
        val code = gate?.receive(session.command, session.accessCode) ?: "OUT_OF_RANGE"
        mainThread.post { listener?.onInteraction(Interaction(session, InteractionResponse(code))) }
    }

    fun sendEvent(event: GateEvent) {
        sentEvents += event
    }

    fun syncTokens(batch: AccountBatch) {
        accounts += batch.accounts
    }

    fun count(): Int = accounts.size

    fun removeOne() {
        accounts.removeFirstOrNull()
    }

    fun nextAccessCode(): Account2? = accounts.firstOrNull()?.let { Account2(it.token, it.expirationDate) }

    companion object {
        private val instance = ScanManager()

        @JvmStatic
        fun getInstance(): ScanManager = instance
    }
}

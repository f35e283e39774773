// Stand-in for the beacon scanning plugin (a proximity vendor's SDK, which no registry serves), as the
// app's beacon hub (BluetoothPacketHub, ComponentHolder) calls it: the modules its graph is built from and
// a packet provider whose sockets scan Bluetooth LE and report each advertisement seen as a Packet (the
// advertiser's name, else its address, with its signal strength). It parses no vendor telemetry frames.
package unnamed

import android.annotation.SuppressLint
import android.app.Notification
import android.bluetooth.BluetoothAdapter
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanResult
import io.reactivex.Observable

class PlatformServicesModule

class DeviceModule(val sdkInt: Int, val manufacturer: String, val model: String)

class ScannerModule

class PlatformModule(val sdkInt: Int, val manufacturer: String)

class ScanModule

class ForegroundNotificationModule(val notification: Notification)

class BluetoothBackgroundTrigger

interface PacketSource : SocketProvider

/** Loads its provider when a socket is first asked for. */
class LazyPacketSource(private val loadProvider: () -> Observable<PacketProvider>) : PacketSource {
    override fun getSocket(): SocketProvider.Socket? = loadProvider().blockingFirst().getSocket()
}

class PacketProviderLoader(private val packetProvider: PacketProvider) {
    fun loadPacketProvider(): Observable<PacketProvider> = Observable.just(packetProvider)
}

class ServiceComponent(val packetProviderLoader: PacketProviderLoader) {
    fun injectService(service: com.estimote.scanning_plugin.packet_provider.service.PacketProviderWrapperService) {
        service.packetProviderLoader = packetProviderLoader
    }
}

/** Sockets on the device's Bluetooth adapter; none without one. */
class PacketProvider(private val bluetoothAdapter: BluetoothAdapter?) : SocketProvider {
    override fun getSocket(): SocketProvider.Socket? = bluetoothAdapter?.let { AdvertisementSocket(it) }
}

private class AdvertisementSocket(private val bluetoothAdapter: BluetoothAdapter) : SocketProvider.Socket {
    private var packetHandler: Handler<Packet>? = null
    private var errorHandler: Handler<Throwable>? = null

    override fun onPacket(handler: Handler<Packet>) = apply { packetHandler = handler }

    override fun onError(handler: Handler<Throwable>) = apply { errorHandler = handler }

    override fun addPacket() = this

    override fun combine() = this

    @SuppressLint("MissingPermission")
    override fun start(): Stoppable {
        val callback = object : ScanCallback() {
            override fun onScanResult(callbackType: Int, result: ScanResult) {
                packetHandler?.handle(Packet(result.device.name ?: result.device.address, result.rssi))
            }

            override fun onScanFailed(errorCode: Int) {
                errorHandler?.handle(IllegalStateException("Scan failed, status=$errorCode"))
            }
        }
        val scanner = bluetoothAdapter.bluetoothLeScanner
        if (scanner == null) {
            errorHandler?.handle(IllegalStateException("Bluetooth is off"))
        } else {
            scanner.startScan(callback)
        }
        return object : Stoppable {
            override var state: Int = if (scanner == null) 0 else 1

            @SuppressLint("MissingPermission")
            override fun stop() {
                if (state == 1) scanner?.stopScan(callback)
                state = 0
            }
        }
    }
}

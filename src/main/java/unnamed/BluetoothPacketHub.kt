/*
 * Hands out Bluetooth packet sources and caches each one after its first creation. The constructor
 * sets up ComponentHolder and injects into this object before any getter can run. packetProvider
 * and bluetoothBackgroundTrigger are lateinit, so reading either before it is assigned throws.
 */
package unnamed

import android.annotation.TargetApi
import android.app.Notification
import android.content.Context
import android.os.Build

import io.reactivex.Observable

class BluetoothPacketHub(applicationContext: Context) {
    private val context: Context
    private var cachedPackets: PacketSource? = null
    private var cachedNotificationPackets: PacketSource? = null

    init {
        this.context = applicationContext
        ComponentHolder.getOrCreate(applicationContext)
        ComponentHolder.injectBluetoothScannerFactory(this)
    }

    /**
     * Only the first notification passed is used, and later calls return the cached source
     * whatever their argument. The loader is resolved now, but loadPacketProvider sits in a lambda
     * handed to LazyPacketSource.
     */
    fun getNotificationPackets(notification: Notification): PacketSource {
        var source = cachedNotificationPackets
        if (source == null) {
            val packetProviderLoader =
                ComponentHolder.createForegroundComponent(notification).packetProviderLoader
            source = LazyPacketSource { packetProviderLoader.loadPacketProvider() }
            cachedNotificationPackets = source
        }
        return source
    }

    val packets: PacketSource
        get() {
            var source = cachedPackets
            if (source == null) {
                // packetProvider is read only when the lambda runs, not when the source is
                // created.
                source = LazyPacketSource { Observable.just(packetProvider) }
                cachedPackets = source
            }
            return source
        }
    lateinit var packetProvider: PacketProvider

    internal lateinit var bluetoothBackgroundTrigger: BluetoothBackgroundTrigger

    /**
     * Throws UnsupportedOperationException below API 26 even if the field has been set.
     */
    @TargetApi(Build.VERSION_CODES.O)
    fun getBluetoothBackgroundTrigger(): BluetoothBackgroundTrigger {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            throw UnsupportedOperationException("This method is available starting from api level 26 (Oreo)")
        }
        return bluetoothBackgroundTrigger
    }
}

/*
 * Keeps one app-wide dependency graph, built from the first context passed in and from values read
 * from the running device, and exposes injection through companion calls. getOrCreate must run
 * first, because every other call goes through requireInstance, which throws until a holder
 * exists. createForegroundComponent wraps a notification in a child component and stores it, so
 * that attachService can later inject the service. Before that, attachService yields null.
 */
package unnamed

import android.annotation.TargetApi
import android.app.Notification
import android.content.Context
import android.os.Build
import com.estimote.scanning_plugin.dagger.DaggerAppComponent
import com.estimote.scanning_plugin.packet_provider.service.PacketProviderWrapperService

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
class ComponentHolder private constructor(context: Context) {
    private val component = DaggerAppComponent.builder()
        .contextHolder(ContextHolder(context))
        .bluetoothModule(BluetoothModule(context))
        .platformServicesModule(PlatformServicesModule())
        .deviceModule(DeviceModule(Build.VERSION.SDK_INT, Build.MANUFACTURER, Build.MODEL))
        .scannerModule(ScannerModule())
        .platformModule(PlatformModule(Build.VERSION.SDK_INT, Build.MANUFACTURER))
        .scanModule(ScanModule())
        .build()

    private var serviceComponent: ServiceComponent? = null

    companion object {
        private var instance: ComponentHolder? = null

        /**
         * Later calls return the existing holder and ignore their context argument.
         */
        fun getOrCreate(applicationContext: Context) =
            instance ?: ComponentHolder(applicationContext).also { instance = it }

        /**
         * Each call replaces the stored child component, so attachService uses the newest one.
         */
        fun createForegroundComponent(notification: Notification) =
            requireInstance().component.foregroundComponent(
                ForegroundNotificationModule(
                    notification
                )
            ).also { requireInstance().serviceComponent = it }

        // Returns null when no foreground component has been created yet.
        fun attachService(packetProviderWrapperService: PacketProviderWrapperService) =
            requireInstance().serviceComponent?.injectService(packetProviderWrapperService)

        fun injectBluetoothScannerFactory(bluetoothScannerFactory: BluetoothPacketHub) =
            requireInstance().component.inject(bluetoothScannerFactory)

        private fun requireInstance() =
            instance ?: error("Dagger needs to be initialized first!")
    }
}

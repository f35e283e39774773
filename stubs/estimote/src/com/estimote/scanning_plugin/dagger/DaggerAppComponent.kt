// Stand-in for the beacon scanning plugin's Dagger graph (the vendor's generated component, not served):
// built from the modules ComponentHolder hands it, it gives the beacon hub its packet provider on the
// device's Bluetooth adapter, and the foreground service the same provider.
package com.estimote.scanning_plugin.dagger

import unnamed.BluetoothBackgroundTrigger
import unnamed.BluetoothModule
import unnamed.BluetoothPacketHub
import unnamed.ContextHolder
import unnamed.DeviceModule
import unnamed.ForegroundNotificationModule
import unnamed.PacketProvider
import unnamed.PacketProviderLoader
import unnamed.PlatformModule
import unnamed.PlatformServicesModule
import unnamed.ScanModule
import unnamed.ScannerModule
import unnamed.ServiceComponent

class DaggerAppComponent private constructor(private val bluetoothModule: BluetoothModule) {

    private val packetProvider by lazy {
        PacketProvider(bluetoothModule.getBluetoothAdapter(bluetoothModule.getBluetoothManager()))
    }

    fun foregroundComponent(module: ForegroundNotificationModule) = ServiceComponent(PacketProviderLoader(packetProvider))

    fun inject(hub: BluetoothPacketHub) {
        hub.packetProvider = packetProvider
        hub.bluetoothBackgroundTrigger = BluetoothBackgroundTrigger()
    }

    class Builder internal constructor() {
        private var bluetoothModule: BluetoothModule? = null

        fun contextHolder(contextHolder: ContextHolder) = this

        fun bluetoothModule(bluetoothModule: BluetoothModule) = apply { this.bluetoothModule = bluetoothModule }

        fun platformServicesModule(module: PlatformServicesModule) = this

        fun deviceModule(module: DeviceModule) = this

        fun scannerModule(module: ScannerModule) = this

        fun platformModule(module: PlatformModule) = this

        fun scanModule(module: ScanModule) = this

        fun build() = DaggerAppComponent(checkNotNull(bluetoothModule) { "BluetoothModule must be set" })
    }

    companion object {
        fun builder() = Builder()
    }
}

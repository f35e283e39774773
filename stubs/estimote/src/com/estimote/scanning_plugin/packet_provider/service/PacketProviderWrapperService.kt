// Stand-in for the beacon scanning plugin's foreground scanning service (not served): it holds the packet
// provider loader that the plugin's graph injects; it scans in no background of its own.
package com.estimote.scanning_plugin.packet_provider.service

import android.app.Service
import android.content.Intent
import android.os.IBinder
import unnamed.PacketProviderLoader

class PacketProviderWrapperService : Service() {
    var packetProviderLoader: PacketProviderLoader? = null

    override fun onBind(intent: Intent?): IBinder? = null
}

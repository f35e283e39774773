package com.eldezo.driverApp.frictionfree.ble

import com.ixlarix.android.sdk.Arrive
import com.ixlarix.android.sdk.NetworkResponse
import com.ixlarix.android.sdk.location.ondemand.OnDemandIntegrations
import com.ixlarix.android.sdk.location.ondemand.bleinugo.BleDalmedexIntegration
import com.ixlarix.android.sdk.location.ondemand.bleinugo.DalmedexConfigData
import com.ixlarix.android.sdk.location.ondemand.bleinugo.DalmedexDeviceInfo
import com.ixlarix.android.sdk.location.ondemand.bleinugo.DalmedexNode
import android.os.Looper
import com.eldezo.driverApp.AccountTestSupport.waitFor
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import unnamed.AuthResult
import org.robolectric.Shadows.shadowOf
import unnamed.OnDemandBleManager
import java.time.Duration

/** A Dalmedex site's on-demand integrations as a location lists them, and the gate results the tests wait for. */
object BleGateTestSupport {
    const val ENTRY_GATE_ID = "c4:7f:51:00:10:01"

    fun dalmedexSite() = OnDemandIntegrations(
        bleDalmedex = BleDalmedexIntegration(
            enabled = true,
            configData = DalmedexConfigData(
                DalmedexDeviceInfo(
                    name = "Harbor Street Garage",
                    isOperational = true,
                    siteId = "77",
                    nodes = listOf(DalmedexNode("1", "Entry gate", "Entry", ENTRY_GATE_ID, emptyList()))
                )
            )
        )
    )

    /** The signed-in parker's access code of a gate technology, as the server hands it out. */
    fun serverToken(type: String): String = runBlocking {
        (Arrive.accountService.getIntegrationTokens(type) as NetworkResponse.Success).body.single().getTokens().single().token
    }

    /** Lets the main looper's clock run a second at a time (half a minute at most) until [done]. */
    fun waitWithClock(done: () -> Boolean) {
        repeat(30) {
            if (done()) return
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            Thread.sleep(50)
        }
        waitFor(done)
    }

    /** Opens the entrance gate on the main thread, as the session screen does; the result once it is in. */
    fun openEntrance(manager: OnDemandBleManager, idle: (() -> Boolean) -> Unit): AuthResult {
        var result: AuthResult? = null
        MainScope().launch { result = manager.openEntranceGate() }
        idle { result != null }
        return result!!
    }
}

/*
 * Checks that opening a Dalmedex entrance succeeds when a Bluetooth gate in range accepts the
 * parker's code. The test enables the shadow adapter, grants fine location, and fetches the
 * parker's ble_dalmedex code from the server. It then registers a gate that accepts only that
 * code. openEntrance runs the manager's openEntranceGate on the main scope and waits for its
 * result, which must carry the integration type and the same token, with the gate opened exactly
 * once.
 */
package com.eldezo.driverApp.frictionfree.ble

import android.Manifest
import android.app.Application
import android.bluetooth.BluetoothAdapter
import com.eldezo.driverApp.AccountTestSupport.setDeviceId
import com.eldezo.driverApp.AccountTestSupport.signedInUser
import com.eldezo.driverApp.AccountTestSupport.waitFor
import com.eldezo.driverApp.frictionfree.ble.BleGateTestSupport.ENTRY_GATE_ID
import com.eldezo.driverApp.frictionfree.ble.BleGateTestSupport.dalmedexSite
import com.eldezo.driverApp.frictionfree.ble.BleGateTestSupport.openEntrance
import com.eldezo.driverApp.frictionfree.ble.BleGateTestSupport.serverToken
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.AuthResult
import unnamed.DalmedexGateDevice
import unnamed.DeviceType
import unnamed.OnDemandLocationFactory

@RunWith(RobolectricTestRunner::class)
class BleGateAccessTest {
    private val app: Application = RuntimeEnvironment.getApplication()

    @Test
    fun aDalmedexEntranceGateInRangeOpensWithTheParkersAccessCode() {
        setDeviceId(app)
        signedInUser(app)
        // The adapter must be on and fine location granted; BleGateRulesTest expects Idle and
        // Cancelled without them.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val accessCode = serverToken("ble_dalmedex")
        // The gate's set holds only the server's code, so an opening proves the manager sent that
        // token.
        val gate = DalmedexGateDevice(ENTRY_GATE_ID, DeviceType.BLUETOOTH, setOf(accessCode))
        DalmedexGateDevice.comeIntoRange(gate)

        val result = openEntrance(OnDemandLocationFactory.create(app, dalmedexSite()), ::waitFor)

        assertTrue(result.toString(), result is AuthResult.Success)
        assertEquals("ble_dalmedex", (result as AuthResult.Success).integrationType)
        assertEquals(accessCode, result.token)
        // openings counts the gate's openings; one means exactly one was made.
        assertEquals(1, gate.openings)
    }
}

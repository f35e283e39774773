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
import com.eldezo.driverApp.frictionfree.ble.BleGateTestSupport.waitWithClock
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.AuthResult
import unnamed.DalmedexGateDevice
import unnamed.DeviceType
import unnamed.OnDemandLocationFactory
import unnamed.ScanManager

@RunWith(RobolectricTestRunner::class)
class BleGateRulesTest {
    private val app: Application = RuntimeEnvironment.getApplication()

    // One method: the on-demand layer keeps the process's first Application, whose Bluetooth and
    // permission state the steps change in turn.
    @Test
    fun bluetoothAndLocationComeFirstAndAGateThatRefusesOrIsAbsentDoesNotOpen() {
        setDeviceId(app)
        signedInUser(app)
        val gate = DalmedexGateDevice(ENTRY_GATE_ID, DeviceType.BLUETOOTH, setOf("a code of another parker"))
        DalmedexGateDevice.comeIntoRange(gate)

        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false)
        assertEquals(AuthResult.Idle, openEntrance(OnDemandLocationFactory.create(app, dalmedexSite()), ::waitFor))

        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        assertEquals(AuthResult.Cancelled, openEntrance(OnDemandLocationFactory.create(app, dalmedexSite()), ::waitFor))

        // A refused code is reported back to the gate vendor.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        assertEquals(AuthResult.Unknown, openEntrance(OnDemandLocationFactory.create(app, dalmedexSite()), ::waitFor))
        assertEquals(0, gate.openings)
        assertEquals(serverToken("ble_dalmedex"), ScanManager.getInstance().sentEvents.last().accessCodes.single().code)

        // A gate on the internet is opened by the server, which knows the parker's code.
        val connected = DalmedexGateDevice(ENTRY_GATE_ID, DeviceType.INTERNET, emptySet())
        DalmedexGateDevice.comeIntoRange(connected)
        val opened = openEntrance(OnDemandLocationFactory.create(app, dalmedexSite()), ::waitFor)
        assertEquals(serverToken("ble_dalmedex"), (opened as AuthResult.Success).token)

        // No gate of the site in range: the scan gives up after ten seconds.
        DalmedexGateDevice.leaveRange(connected)
        assertEquals(AuthResult.Failure, openEntrance(OnDemandLocationFactory.create(app, dalmedexSite()), ::waitWithClock))
    }
}

package com.eldezo.driverApp.frictionfree.ble

import android.app.Activity
import android.app.Application
import android.bluetooth.BluetoothAdapter
import com.eldezo.driverApp.AccountTestSupport.shows
import com.eldezo.driverApp.AccountTestSupport.waitFor
import com.eldezo.driverApp.frictionfree.ble.BleGateTestSupport.waitWithClock
import com.eldezo.driverApp.frictionfree.ble.BleSessionTestSupport.EXIT_GATE_ID
import com.eldezo.driverApp.frictionfree.ble.BleSessionTestSupport.enteredGarage
import com.eldezo.driverApp.frictionfree.ble.BleSessionTestSupport.host
import com.eldezo.driverApp.frictionfree.ble.BleSessionTestSupport.latestDialogShows
import com.eldezo.driverApp.frictionfree.ble.BleSessionTestSupport.openTickets
import com.eldezo.driverApp.frictionfree.ble.BleSessionTestSupport.readyParker
import com.eldezo.driverApp.frictionfree.ble.BleSessionTestSupport.showsSuccess
import com.eldezo.driverApp.frictionfree.ble.BleSessionTestSupport.slide
import com.eldezo.driverApp.frictionfree.ble.activesession.BleActiveSessionFragment
import com.lorvivik.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.DalmedexGateDevice
import unnamed.DeviceType

@RunWith(RobolectricTestRunner::class)
class BleActiveSessionTest {
    private val app: Application = RuntimeEnvironment.getApplication()

    // One method: the on-demand layer keeps the process's first Application.
    @Test
    fun theSessionShowsItsEstimateAndTheExitGateEndsItOnceBluetoothIsOn() {
        readyParker(app)
        val screen = host(BleActiveSessionFragment.newInstance(enteredGarage(app)))
        // The time parked so far, within the first hour at 2.00.
        waitFor { screen.shows("$2.00") }

        // With Bluetooth off the slider asks to turn it on and no gate is tried.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false)
        screen.slide(R.id.slider)
        assertTrue(latestDialogShows(app.getString(R.string.title_turnOnBluetoothAndLocation)))
        assertEquals(1, openTickets(app).size)

        // The exit gate on the internet lets the parker out: the server ends the session.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        DalmedexGateDevice.comeIntoRange(DalmedexGateDevice(EXIT_GATE_ID, DeviceType.INTERNET, emptySet()))
        screen.slide(R.id.slider)
        waitFor { screen.showsSuccess() }
        assertTrue(openTickets(app).isEmpty())
        waitWithClock { screen.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
    }
}

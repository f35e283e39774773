package com.eldezo.driverApp.frictionfree.ble

import android.app.Activity
import android.app.Application
import android.view.View
import android.widget.TextView
import com.eldezo.driverApp.AccountTestSupport.waitFor
import com.eldezo.driverApp.frictionfree.ble.BleGateTestSupport.ENTRY_GATE_ID
import com.eldezo.driverApp.frictionfree.ble.BleGateTestSupport.waitWithClock
import com.eldezo.driverApp.frictionfree.ble.BleSessionTestSupport.GATED_GARAGE
import com.eldezo.driverApp.frictionfree.ble.BleSessionTestSupport.gatedGarage
import com.eldezo.driverApp.frictionfree.ble.BleSessionTestSupport.host
import com.eldezo.driverApp.frictionfree.ble.BleSessionTestSupport.latestDialogShows
import com.eldezo.driverApp.frictionfree.ble.BleSessionTestSupport.openTickets
import com.eldezo.driverApp.frictionfree.ble.BleSessionTestSupport.readyParker
import com.eldezo.driverApp.frictionfree.ble.BleSessionTestSupport.showsSuccess
import com.eldezo.driverApp.frictionfree.ble.BleSessionTestSupport.slide
import com.eldezo.driverApp.frictionfree.ble.startsession.BleStartSessionFragment
import com.ixlarix.android.sdk.ticket.Ticket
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
class BleStartSessionTest {
    private val app: Application = RuntimeEnvironment.getApplication()

    private fun openScreen() = host(BleStartSessionFragment.newInstance(gatedGarage(app))).also { screen ->
        val paymentTitle = screen.findViewById<TextView>(R.id.paymentMethodTitleTextView)
        waitFor { paymentTitle.text.toString() == "Visa" }
    }

    // One method: the on-demand layer keeps the process's first Application.
    @Test
    fun anAbsentOrRefusingGateSaysItDidNotOpenAndTheEntryGateThatOpensStartsTheSession() {
        readyParker(app)
        val screen = openScreen()
        assertEquals(View.GONE, screen.findViewById<View>(R.id.enableBluetoothBanner).visibility)

        // No gate of the garage in range: the scan gives up and asks to restart Bluetooth.
        screen.slide(R.id.startParkingButton)
        waitWithClock { latestDialogShows(app.getString(R.string.ble_title_restartBluetooth)) }

        // A gate that does not know the parker's code stays shut.
        val refusing = DalmedexGateDevice(ENTRY_GATE_ID, DeviceType.BLUETOOTH, setOf("a code of another parker"))
        DalmedexGateDevice.comeIntoRange(refusing)
        screen.slide(R.id.startParkingButton)
        waitFor { latestDialogShows(app.getString(R.string.msg_gateDidNotOpen)) }
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.gateNotOpeningTextView).visibility)
        assertEquals(0, refusing.openings)
        assertTrue(openTickets(app).isEmpty())

        // Back on the screen at the garage's entry gate on the internet: the server lets the parker in and opens the session.
        DalmedexGateDevice.comeIntoRange(DalmedexGateDevice(ENTRY_GATE_ID, DeviceType.INTERNET, emptySet()))
        val again = openScreen()
        again.slide(R.id.startParkingButton)
        waitFor { again.showsSuccess() }
        val session = openTickets(app).single()
        assertEquals("ble_dalmedex" to GATED_GARAGE, session.type to session.getLocation().id)

        // Once the success has shown, the session's screen opens and this one closes.
        waitWithClock { again.isFinishing }
        assertEquals(session.id, shadowOf(again).nextStartedActivity.getParcelableExtra<Ticket>("extra_ticket")!!.id)
        assertEquals(Activity.RESULT_OK, shadowOf(again).resultCode)
    }
}

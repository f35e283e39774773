/*
 * Drives the successful path of the Bluetooth location's start screen. An entry gate is in range
 * before the screen opens. Sliding the start button shows success and creates one ticket of type
 * ble_dalmedex at the gated garage. The screen then starts FrictionFreeActivity with that ticket,
 * sets RESULT_OK and finishes.
 */
package com.eldezo.driverApp.frictionfree.ble

import android.app.Activity
import android.app.Application
import android.widget.TextView
import com.eldezo.driverApp.AccountTestSupport.waitFor
import com.eldezo.driverApp.frictionfree.FrictionFreeActivity
import com.eldezo.driverApp.frictionfree.ble.BleGateTestSupport.ENTRY_GATE_ID
import com.eldezo.driverApp.frictionfree.ble.BleGateTestSupport.waitWithClock
import com.eldezo.driverApp.frictionfree.ble.BleSessionTestSupport.GATED_GARAGE
import com.eldezo.driverApp.frictionfree.ble.BleSessionTestSupport.gatedGarage
import com.eldezo.driverApp.frictionfree.ble.BleSessionTestSupport.launch
import com.eldezo.driverApp.frictionfree.ble.BleSessionTestSupport.openTickets
import com.eldezo.driverApp.frictionfree.ble.BleSessionTestSupport.readyParker
import com.eldezo.driverApp.frictionfree.ble.BleSessionTestSupport.showsSuccess
import com.eldezo.driverApp.frictionfree.ble.BleSessionTestSupport.slide
import com.ixlarix.android.sdk.ticket.Ticket
import com.lorvivik.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.DalmedexGateDevice
import unnamed.DeviceType
import unnamed.FrictionFreeActivityLauncher

/** The Bluetooth location's start screen, opened as the app opens a location's session. */
@RunWith(RobolectricTestRunner::class)
class BleStartSessionTest {
    private val app: Application = RuntimeEnvironment.getApplication()

    @Test
    fun theEntryGateLetsTheParkerInAndTheSessionStarts() {
        readyParker(app)
        // Registers the entry gate before launch with DeviceType.INTERNET and an empty code set;
        // unlike the refusing BLUETOOTH gate in the rules test, this gate is expected to let the
        // parker in.
        DalmedexGateDevice.comeIntoRange(DalmedexGateDevice(ENTRY_GATE_ID, DeviceType.INTERNET, emptySet()))
        val screen = launch(FrictionFreeActivityLauncher.createLocationIntent(app, gatedGarage(app)))
        // Waits until the payment method title reads "Visa", the signal used in these tests that
        // the screen has loaded before any slide.
        waitFor { screen.findViewById<TextView>(R.id.paymentMethodTitleTextView).text.toString() == "Visa" }

        screen.slide(R.id.startParkingButton)
        waitFor { screen.showsSuccess() }
        // single() fails the test if the slide produced no open ticket or more than one.
        val session = openTickets(app).single()
        // Comparing both pairs in one assertion makes a mismatch in either the type or the
        // location id report both values.
        assertEquals("ble_dalmedex" to GATED_GARAGE, session.type to session.getLocation().id)

        // Once the success has shown, the session's screen opens and this one closes.
        waitWithClock { screen.isFinishing }
        // nextStartedActivity takes the intent this screen launched; it must target the session
        // screen and carry the same ticket under "extra_ticket".
        val next = shadowOf(screen).nextStartedActivity
        assertEquals(FrictionFreeActivity::class.java.name, next.component!!.className)
        assertEquals(session.id, next.getParcelableExtra<Ticket>("extra_ticket")!!.id)
        // The screen that launched this one receives RESULT_OK once it finishes.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
    }
}

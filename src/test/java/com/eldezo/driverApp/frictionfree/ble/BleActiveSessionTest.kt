/*
 * Runs the Bluetooth session screen from a recorded entry to the exit. readyParker prepares the
 * account, phone, card, Bluetooth and location permission. enteredGarage then has the server open
 * a ble_dalmedex ticket, and the screen is launched with the intent the app builds for that
 * ticket. An internet-connected exit gate is put in range before the slider completes. The test
 * then expects the success dialog, no open tickets on the server, and the activity finishing with
 * RESULT_OK and a true completed_parking extra.
 */
package com.eldezo.driverApp.frictionfree.ble

import android.app.Activity
import android.app.Application
import android.widget.TextView
import com.eldezo.driverApp.AccountTestSupport.shows
import com.eldezo.driverApp.AccountTestSupport.waitFor
import com.eldezo.driverApp.frictionfree.ble.BleGateTestSupport.waitWithClock
import com.eldezo.driverApp.frictionfree.ble.BleSessionTestSupport.EXIT_GATE_ID
import com.eldezo.driverApp.frictionfree.ble.BleSessionTestSupport.enteredGarage
import com.eldezo.driverApp.frictionfree.ble.BleSessionTestSupport.launch
import com.eldezo.driverApp.frictionfree.ble.BleSessionTestSupport.openTickets
import com.eldezo.driverApp.frictionfree.ble.BleSessionTestSupport.readyParker
import com.eldezo.driverApp.frictionfree.ble.BleSessionTestSupport.showsSuccess
import com.eldezo.driverApp.frictionfree.ble.BleSessionTestSupport.slide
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
import unnamed.FrictionFreeActivityLauncher

/** A started Bluetooth session, opened as the app opens a ticket. */
@RunWith(RobolectricTestRunner::class)
class BleActiveSessionTest {
    private val app: Application = RuntimeEnvironment.getApplication()

    @Test
    fun theSessionShowsItsPaymentMethodAndEstimateAndTheExitGateEndsIt() {
        readyParker(app)
        // launch also idles the main looper, so the first screen state is in place before the
        // waits below.
        val screen = launch(FrictionFreeActivityLauncher.createTicketIntent(app, enteredGarage(app)))
        // The time parked so far, within the first hour at 2.00, charged to the parker's card.
        waitFor { screen.shows("$2.00") }
        // The title shows the brand of the card saved by readyParker.
        waitFor { screen.findViewById<TextView>(R.id.paymentMethodTitleTextView).text.toString() == "Visa" }

        // The exit gate on the internet lets the parker out: the server ends the session.
        DalmedexGateDevice.comeIntoRange(DalmedexGateDevice(EXIT_GATE_ID, DeviceType.INTERNET, emptySet()))
        // Invokes the slider's completion listener directly instead of simulating a drag.
        screen.slide(R.id.slider)
        waitFor { screen.showsSuccess() }
        assertTrue(openTickets(app).isEmpty())
        // waitWithClock advances the main looper clock a second at a time, which lets delayed work
        // such as finishing run.
        waitWithClock { screen.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        // getBooleanExtra defaults to false, so the assertion holds only if the screen set the
        // extra to true.
        assertTrue(shadowOf(screen).resultIntent.getBooleanExtra("completed_parking", false))
    }
}

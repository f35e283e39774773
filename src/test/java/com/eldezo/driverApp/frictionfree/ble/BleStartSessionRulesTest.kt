/*
 * Checks three ways a slide on the Bluetooth location's start screen fails to open the gate, all
 * in one method on one launched screen. With Bluetooth off, the screen prompts and shows its
 * enable banner. With no entry gate in range, the scan ends in a restart-Bluetooth dialog. With a
 * gate that refuses the parker's code, it reports that the gate did not open. The cases must run
 * in this order, because each supplies what the one before it lacked (Bluetooth back on, then a
 * gate in range). The last case also checks that nothing opened and no ticket was created.
 */
package com.eldezo.driverApp.frictionfree.ble

import android.app.Application
import android.bluetooth.BluetoothAdapter
import android.view.View
import android.widget.TextView
import com.eldezo.driverApp.AccountTestSupport.waitFor
import com.eldezo.driverApp.frictionfree.ble.BleGateTestSupport.ENTRY_GATE_ID
import com.eldezo.driverApp.frictionfree.ble.BleGateTestSupport.waitWithClock
import com.eldezo.driverApp.frictionfree.ble.BleSessionTestSupport.gatedGarage
import com.eldezo.driverApp.frictionfree.ble.BleSessionTestSupport.latestDialogShows
import com.eldezo.driverApp.frictionfree.ble.BleSessionTestSupport.launch
import com.eldezo.driverApp.frictionfree.ble.BleSessionTestSupport.openTickets
import com.eldezo.driverApp.frictionfree.ble.BleSessionTestSupport.readyParker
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

@RunWith(RobolectricTestRunner::class)
class BleStartSessionRulesTest {
    /**
     * Robolectric's application, passed to every helper so the parker, the garage, the intent and
     * the expected strings all come from the same context.
     */
    private val app: Application = RuntimeEnvironment.getApplication()

    // One method: the on-demand layer keeps the process's first Application.
    @Test
    fun bluetoothOffAnAbsentGateAndARefusingGateEachSayWhyTheGateDidNotOpen() {
        readyParker(app)
        val screen = launch(FrictionFreeActivityLauncher.createLocationIntent(app, gatedGarage(app)))
        // The screen counts as loaded once its payment method title reads "Visa"; sliding before
        // that would act on a screen that has not finished loading.
        waitFor { screen.findViewById<TextView>(R.id.paymentMethodTitleTextView).text.toString() == "Visa" }

        // Bluetooth off: the banner and the prompt to turn it on, no gate tried.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false)
        screen.slide(R.id.startParkingButton)
        assertTrue(latestDialogShows(app.getString(R.string.title_turnOnBluetoothAndLocation)))
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.enableBluetoothBanner).visibility)
        // Bluetooth goes back on so the next slide gets past the prompt and reaches the gate scan.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)

        // No gate of the garage in range: the scan gives up and asks to restart Bluetooth.
        screen.slide(R.id.startParkingButton)
        // The restart dialog comes only after the scan gives up, so this step waits with
        // waitWithClock instead of the plain waitFor used for the other steps.
        waitWithClock { latestDialogShows(app.getString(R.string.ble_title_restartBluetooth)) }

        // A gate that does not know the parker's code stays shut.
        val refusing = DalmedexGateDevice(ENTRY_GATE_ID, DeviceType.BLUETOOTH, setOf("a code of another parker"))
        // The gate is put in range before the slide so the scan can find it, but its code set
        // holds only another parker's code, so the parker's code is refused.
        DalmedexGateDevice.comeIntoRange(refusing)
        screen.slide(R.id.startParkingButton)
        waitFor { latestDialogShows(app.getString(R.string.msg_gateDidNotOpen)) }
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.gateNotOpeningTextView).visibility)
        // openings counts how often this device opened; zero together with the empty ticket list
        // shows that the refusal left no session behind.
        assertEquals(0, refusing.openings)
        assertTrue(openTickets(app).isEmpty())
    }
}

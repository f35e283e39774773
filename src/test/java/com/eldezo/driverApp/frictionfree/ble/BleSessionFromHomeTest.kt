/*
 * Follows a parker from the home screen through starting and ending a Bluetooth garage session.
 * The user's position is set before MainActivity starts, and the home list must then show the
 * gated garage. Tapping its row starts the screen that is launched as the start screen. With an
 * internet entry gate in range, sliding there finishes the start screen, and the activity it
 * starts is the active session. Putting the exit gate in range and sliding again ends the session
 * with the success dialog and no open tickets on the server.
 */
package com.eldezo.driverApp.frictionfree.ble

import android.app.Application
import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.eldezo.driverApp.AccountTestSupport.shows
import com.eldezo.driverApp.AccountTestSupport.waitFor
import com.eldezo.driverApp.AccountTestSupport.waitOnClock
import com.eldezo.driverApp.MainApplication
import com.eldezo.driverApp.frictionfree.ble.BleGateTestSupport.ENTRY_GATE_ID
import com.eldezo.driverApp.frictionfree.ble.BleGateTestSupport.waitWithClock
import com.eldezo.driverApp.frictionfree.ble.BleSessionTestSupport.EXIT_GATE_ID
import com.eldezo.driverApp.frictionfree.ble.BleSessionTestSupport.launch
import com.eldezo.driverApp.frictionfree.ble.BleSessionTestSupport.openTickets
import com.eldezo.driverApp.frictionfree.ble.BleSessionTestSupport.readyParker
import com.eldezo.driverApp.frictionfree.ble.BleSessionTestSupport.showsSuccess
import com.eldezo.driverApp.frictionfree.ble.BleSessionTestSupport.slide
import com.eldezo.driverApp.main.MainActivity
import com.lorvivik.R
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.DalmedexGateDevice
import unnamed.DeviceType
import unnamed.UserLocationModel

/** The Bluetooth garage's session as a parker goes through it from the HOME tab's pay-as-you-go list. */
@RunWith(RobolectricTestRunner::class)
class BleSessionFromHomeTest {
    private val app: Application = RuntimeEnvironment.getApplication()

    @Test
    fun theEntryGateStartsTheSessionAndTheExitGateEndsIt() {
        readyParker(app)
        // Set before MainActivity is built, so the home screen's first load uses these
        // coordinates.
        MainApplication.getAppComponent(app).userLocationProvider().setLocation(UserLocationModel(42.2626, -71.8023))
        val home = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitOnClock { home.shows("Main Street Gated Garage") }
        // Clicks the first row's item view; the !! fails the test if that row has not been bound.
        home.findViewById<RecyclerView>(R.id.frictionFreeLocationsRecyclerView).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // Idles the looper so the activity start triggered by the click is recorded before
        // nextStartedActivity is read.
        shadowOf(Looper.getMainLooper()).idle()

        // The entry gate is put in range before the start screen is launched and slid.
        DalmedexGateDevice.comeIntoRange(DalmedexGateDevice(ENTRY_GATE_ID, DeviceType.INTERNET, emptySet()))
        val start = launch(shadowOf(home).nextStartedActivity)
        waitFor { start.findViewById<TextView>(R.id.paymentMethodTitleTextView).text.toString() == "Visa" }
        start.slide(R.id.startParkingButton)
        // The clock is advanced until the start screen finishes; the activity it started is then
        // launched as the active session.
        waitWithClock { start.isFinishing }

        val active = launch(shadowOf(start).nextStartedActivity)
        waitFor { active.shows("$2.00") }
        // At the exit the entry gate is still in range, farther off than the exit gate the parker drove up to.
        DalmedexGateDevice.comeIntoRange(DalmedexGateDevice(EXIT_GATE_ID, DeviceType.INTERNET, emptySet()))
        active.slide(R.id.slider)
        waitFor { active.showsSuccess() }
        // The server no longer lists any open ticket once the exit slide succeeded.
        assertTrue(openTickets(app).isEmpty())
    }
}

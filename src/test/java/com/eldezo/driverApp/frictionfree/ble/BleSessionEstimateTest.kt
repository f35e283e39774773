package com.eldezo.driverApp.frictionfree.ble

import android.app.Application
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.DatePicker
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.eldezo.driverApp.AccountTestSupport.shows
import com.eldezo.driverApp.AccountTestSupport.waitFor
import com.eldezo.driverApp.frictionfree.ble.BleGateTestSupport.waitWithClock
import com.eldezo.driverApp.frictionfree.ble.BleSessionTestSupport.enteredGarage
import com.eldezo.driverApp.frictionfree.ble.BleSessionTestSupport.launch
import com.eldezo.driverApp.frictionfree.ble.BleSessionTestSupport.readyParker
import com.eldezo.driverApp.frictionfree.estimate.EstimateTotalActivity
import com.lorvivik.R
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import unnamed.FrictionFreeActivityLauncher
import java.time.ZoneId
import java.time.ZonedDateTime

/** The estimate of a Bluetooth session's total, opened from the session's screen as the parker ends it. */
@RunWith(RobolectricTestRunner::class)
class BleSessionEstimateTest {
    private val app: Application = RuntimeEnvironment.getApplication()

    @Test
    fun theEstimateShowsTheServersPriceForTheChosenEnd() {
        readyParker(app)
        // the end's date ripples until it is tapped: frames run only as the test's clock moves
        ShadowChoreographer.setPaused(true)
        val ticket = enteredGarage(app)
        val active = launch(FrictionFreeActivityLauncher.createTicketIntent(app, ticket))
        waitFor { active.shows("$2.00") }
        active.findViewById<View>(R.id.endParkingButton).performClick()
        val estimate = Robolectric.buildActivity(EstimateTotalActivity::class.java, shadowOf(active).nextStartedActivity).setup().get()
        // Until now: within the first hour at 2.00.
        waitWithClock { estimate.amount() == "$2.00" }

        // An end an hour before the start (at midnight the same day's 00:00) is refused.
        val start = ZonedDateTime.parse(ticket.parkingStart).withZoneSameInstant(ZoneId.of("America/New_York"))
        estimate.findViewById<View>(R.id.endDateAndTimeView).findViewById<View>(R.id.timeContainer).performClick()
        estimate.picker().apply {
            allButtons().first { it.text == "%02d".format(maxOf(start.hour - 1, 0)) }.performClick()
            // the minutes' grid follows the hours', which has its own "00"
            allButtons().last { it.text == "00" }.performClick()
            findViewById<View>(R.id.bsp_done).performClick()
        }
        waitWithClock { estimate.shows(app.getString(com.lorvivik.frictionfree.R.string.error_endTimeAfterStartTime)) }

        // The next day: the server's price of a day and a minute.
        estimate.findViewById<View>(R.id.endDateAndTimeView).findViewById<View>(R.id.dateContainer).performClick()
        estimate.picker().apply {
            val tomorrow = start.plusDays(1)
            allViews().filterIsInstance<DatePicker>().single().updateDate(tomorrow.year, tomorrow.monthValue - 1, tomorrow.dayOfMonth)
            findViewById<View>(R.id.bsp_done).performClick()
        }
        waitWithClock { estimate.amount() == "$18.00" }
    }

    private fun FragmentActivity.amount() = findViewById<TextView>(R.id.amountTextView)?.takeIf { it.isShown }?.text?.toString()

    private fun FragmentActivity.picker(): View {
        waitWithClock { supportFragmentManager.fragments.any { it is DialogFragment } }
        return supportFragmentManager.fragments.filterIsInstance<DialogFragment>().single().requireView()
    }

    private fun View.allViews(): List<View> = listOf(this) + ((this as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { group.getChildAt(it).allViews() } } ?: emptyList())

    private fun View.allButtons(): List<Button> = allViews().filterIsInstance<Button>()
}

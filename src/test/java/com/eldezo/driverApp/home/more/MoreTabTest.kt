/*
 * Launches MainActivity from its launcher intent and switches to the MORE tab. The test checks
 * that the My Parking card puts MyParkingFragment in the fragment container and also moves the
 * bottom navigation's selection to the parking item.
 */
package com.eldezo.driverApp.home.more

import android.app.Application
import android.view.View
import com.eldezo.driverApp.AccountTestSupport.setDeviceId
import com.eldezo.driverApp.AccountTestSupport.waitFor
import com.eldezo.driverApp.AccountTestSupport.waitOnClock
import com.eldezo.driverApp.home.home.legacy.LegacyHomeFragment
import com.eldezo.driverApp.home.parking.MyParkingFragment
import com.eldezo.driverApp.main.MainActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.lorvivik.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The MORE tab's cards, from the launcher. */
@RunWith(RobolectricTestRunner::class)
class MoreTabTest {

    private val app: Application = RuntimeEnvironment.getApplication()

    @Test
    fun myParkingCardOpensTheParkingTab() {
        setDeviceId(app)
        val activity = Robolectric.buildActivity(MainActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup().get()
        // A lambda rather than a value, so each check re-reads whichever fragment the container
        // holds at that moment.
        val shown = { activity.supportFragmentManager.findFragmentById(R.id.fragmentContainer) }
        waitOnClock { shown() is LegacyHomeFragment }
        activity.findViewById<View>(R.id.navigation_more).performClick()
        // The fragment's view must exist as well, or the card looked up next would not yet be in
        // the hierarchy.
        waitFor { shown() is MoreFragment && shown()!!.view != null }

        activity.findViewById<View>(R.id.myParkingCard).performClick()
        waitFor { shown() is MyParkingFragment }
        // The card must select the parking item, not only swap the fragment.
        assertEquals(R.id.navigation_parking, activity.findViewById<BottomNavigationView>(R.id.bottomNavigation).selectedItemId)
    }
}

/*
 * Drives the launcher activity under Robolectric and checks which fragment fills the container and
 * which bottom-bar item is selected. Each test starts the activity from either the package's
 * launch intent or a VIEW link. `launch` advances the main looper and then polls `waitOnClock`
 * with the caller's predicate, so a test goes on only once its expected screen is in place. `tap`
 * clicks a bottom-bar item and drains the main looper, so the fragment transaction has run before
 * the assertion. A fixed device id is written before every test, and one test turns on the
 * disallowBuilds rule for this build and clears it in `finally`.
 */
package com.eldezo.driverApp.main

import android.app.Application
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import com.eldezo.driverApp.AccountTestSupport
import com.eldezo.driverApp.AccountTestSupport.waitOnClock
import com.eldezo.driverApp.home.account.AccountFragment
import com.eldezo.driverApp.home.home.legacy.LegacyHomeFragment
import com.eldezo.driverApp.home.more.MoreFragment
import com.eldezo.driverApp.home.parking.MyParkingFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.lorvivik.R
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import unnamed.NetworkUtils

/** The launcher: its home tab and bottom bar, the tabs, and the links it is opened with. */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    private val app: Application = RuntimeEnvironment.getApplication()

    @Before
    fun deviceId() {
        // Writes the same ANDROID_ID into the secure settings before each test, so every activity
        // started here reads the same device id.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "device-1")
    }

    /**
     * `setup()` runs the activity through create, start, resume and visible before the clock is
     * moved on and the predicate is polled.
     */
    private fun launch(intent: Intent, shows: (Fragment?) -> Boolean): MainActivity {
        val activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        // The link is parsed off the main thread, so the main clock moves on until the screen shows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // The predicate sees the fragment currently in the container, which may be null before any
        // transaction commits; the callers use `is` checks, which are simply false on null.
        waitOnClock { shows(activity.shown()) }
        return activity
    }

    /**
     * Looks up whichever fragment currently occupies R.id.fragmentContainer.
     */
    private fun MainActivity.shown(): Fragment? = supportFragmentManager.findFragmentById(R.id.fragmentContainer)

    /**
     * Clicks the item's view found by its menu id, then runs all queued main-thread work so the
     * tab's fragment is in place before the caller checks `shown()`.
     */
    private fun MainActivity.tap(itemId: Int) {
        findViewById<View>(itemId).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun startsOnTheHomeTabWithTheBottomBar() {
        // The package's own launch intent carries no link, so the activity takes its plain start
        // path and must settle on the home fragment.
        val activity = launch(app.packageManager.getLaunchIntentForPackage(app.packageName)!!) { it is LegacyHomeFragment }

        assertTrue(activity.shown() is LegacyHomeFragment)
        val bar = activity.findViewById<BottomNavigationView>(R.id.bottomNavigation)
        assertTrue(bar.isShown)
        assertEquals(R.id.navigation_home, bar.selectedItemId)
    }

    @Test
    fun eachTabOpensItsFragment() {
        // Tabs are visited in the order parking, account, more, then home again, so the last step
        // checks that home comes back after it has been left.
        val activity = launch(app.packageManager.getLaunchIntentForPackage(app.packageName)!!) { it is LegacyHomeFragment }

        activity.tap(R.id.navigation_parking)
        assertTrue(activity.shown() is MyParkingFragment)
        activity.tap(R.id.navigation_account)
        assertTrue(activity.shown() is AccountFragment)
        activity.tap(R.id.navigation_more)
        assertTrue(activity.shown() is MoreFragment)
        activity.tap(R.id.navigation_home)
        assertTrue(activity.shown() is LegacyHomeFragment)
    }

    /** The bottom-bar activity alone, with no start navigation of its own. */
    class Host : BaseBottomNavigationActivity()

    @Test
    fun aTabAskedForOnAnEmptyStackShowsHomeUnderTheHomeTab() {
        val host = Robolectric.buildActivity(Host::class.java).setup().get()
        /**
         * Host is started with no intent and has no start navigation, so the fragment stack is
         * still empty when PARKING is asked for; the asserts expect home under the home item
         * instead.
         */
        host.navigateToTab(BottomTab.PARKING)
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(host.supportFragmentManager.findFragmentById(R.id.fragmentContainer) is LegacyHomeFragment)
        assertEquals(R.id.navigation_home, host.findViewById<BottomNavigationView>(R.id.bottomNavigation).selectedItemId)
    }

    @Test
    fun rejectedLinkEndsOnTheHomeTab() {
        // A VIEW link with an unknown host; the wait only accepts the home fragment, so the test
        // covers a link that is parsed and then refused.
        val activity = launch(Intent(Intent.ACTION_VIEW, Uri.parse("driverapp://unknown"))) { it is LegacyHomeFragment }

        assertTrue(activity.shown() is LegacyHomeFragment)
        assertEquals(R.id.navigation_home, activity.findViewById<BottomNavigationView>(R.id.bottomNavigation).selectedItemId)
    }

    @Test
    fun acceptedLinkOpensItsTab() {
        // The wait accepts only MyParkingFragment, so the test fails if the activity settles on
        // home instead of the linked tab.
        val activity = launch(Intent(Intent.ACTION_VIEW, Uri.parse("driverapp://myparking"))) { it is MyParkingFragment }

        assertTrue(activity.shown() is MyParkingFragment)
        assertEquals(R.id.navigation_parking, activity.findViewById<BottomNavigationView>(R.id.bottomNavigation).selectedItemId)
    }

    @Test
    fun buildThatTheServersVersionRulesDisallowIsAlertedAtStart() {
        // Lists this build's own version code under disallowBuilds, so the version check at start
        // finds the running build disallowed.
        AccountTestSupport.onStubServer("disallowBuilds", longArrayOf(NetworkUtils.versionCode(app)))
        try {
            launch(app.packageManager.getLaunchIntentForPackage(app.packageName)!!) { it is LegacyHomeFragment }
            // The alert can appear after the home screen, so a second wait polls Robolectric's
            // record of shown dialogs until an AlertDialog is showing.
            waitOnClock { ShadowDialog.getShownDialogs().any { it is AlertDialog && it.isShowing } }

            // `single()` also requires exactly one AlertDialog among the shown dialogs, so a
            // repeated alert fails the test.
            val alert = ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>().single()
            assertEquals("Update required", alert.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text.toString())
            assertEquals("This version of the app is no longer supported. Update the app to go on parking.",
                alert.findViewById<TextView>(android.R.id.message)!!.text.toString())
        } finally {
            // An empty array clears the rule in `finally`, even when an assertion above fails, so
            // later tests do not start with this build disallowed.
            AccountTestSupport.onStubServer("disallowBuilds", LongArray(0))
        }
    }
}

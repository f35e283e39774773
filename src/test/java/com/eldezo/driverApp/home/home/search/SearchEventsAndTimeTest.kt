/*
 * Opens the launcher, waits for its own first screen, then puts a SearchEventsFragment onto the
 * HOME tab for the place that autocomplete returns for "harbor arena". One test taps the first
 * listed event and expects the map; the other picks "not looking for an event", expects the
 * time-window screen with the venue and a three-hour duration, and then the map. The choreographer
 * stays paused, so frames run only as this file's waitFor and tap move the looper clock.
 */
package com.eldezo.driverApp.home.home.search

import android.app.Application
import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.eldezo.driverApp.AccountTestSupport.setDeviceId
import com.eldezo.driverApp.AccountTestSupport.shows
import com.eldezo.driverApp.AccountTestSupport.waitOnClock
import com.eldezo.driverApp.MainApplication
import com.eldezo.driverApp.home.home.map.MapFragment
import com.eldezo.driverApp.home.home.search.event.SearchEventsFragment
import com.eldezo.driverApp.home.home.search.time.SearchTimeFragment
import com.eldezo.driverApp.main.BottomTab
import com.eldezo.driverApp.main.MainActivity
import com.lorvivik.R
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import unnamed.PlaceModel
import unnamed.RequestState

/** A venue's events and the time window of a search, opened on the home tab of the launcher. */
@RunWith(RobolectricTestRunner::class)
class SearchEventsAndTimeTest {

    private val app: Application = RuntimeEnvironment.getApplication()
    private lateinit var activity: MainActivity

    @Before
    fun launch() {
        setDeviceId(app)
        // The date and time rows ripple without end.
        ShadowChoreographer.setPaused(true)
        // Built with the package's launch intent, as the launcher would be started.
        activity = Robolectric.buildActivity(MainActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        // The launcher shows its home screen first (after its own background work); the test's screen opens over it.
        waitOnClock { activity.supportFragmentManager.backStackEntryCount > 0 }
    }

    /** The place that the search screen hands on for [text], as the server's autocomplete finds it. */
    private fun place(text: String): PlaceModel = runBlocking {
        // Searched in "en" with both nulls passed; the cast fails the test unless the search
        // succeeds, and single() needs exactly one place.
        val found = MainApplication.getAppComponent(app).autoCompleteRepository().searchParking(text, "en", null, null)
        (found as RequestState.Success).data.places.single()
    }

    /**
     * Puts the events screen onto the HOME tab's stack above the launcher's first screen.
     */
    private fun open(fragment: SearchEventsFragment) = activity.navigateToFragment(BottomTab.HOME, fragment)

    /**
     * Whichever fragment fills fragmentContainer right now, so each test can tell which screen a
     * tap opened.
     */
    private fun shown(): Fragment? = activity.supportFragmentManager.findFragmentById(R.id.fragmentContainer)

    /** Runs frames (the choreographer is paused) until [done] holds, for at most five seconds. */
    private fun waitFor(done: () -> Boolean) {
        // Real time, not looper time: at most five seconds of wall clock.
        val end = System.currentTimeMillis() + 5000
        while (true) {
            // Each round moves the clock 50 ms, which lets the paused choreographer's frames run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (done()) return
            // Checked only after done(), so a condition met in the last round still passes.
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(20)
        }
    }

    private fun tap(view: View) {
        view.performClick()
        // Moves the clock 100 ms instead of a plain idle, so frames after the click can run under
        // the paused choreographer.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
    }

    @Test
    fun aVenuesEventsAreListedAndOneOpensTheMap() {
        // The query text is also handed to the fragment as its second argument.
        open(SearchEventsFragment.newInstanceForPlace(place("harbor arena"), "harbor arena"))
        waitFor { activity.shows("Harbor Hawks vs. Lake Lions") }
        assertTrue(activity.shows("Harbor Arena") && activity.shows("Winter Concert"))

        tap(activity.findViewById<RecyclerView>(R.id.eventsRecycler).findViewHolderForAdapterPosition(0)!!.itemView)
        // The current fragment is the assertion message, so a failure names the screen that showed
        // instead.
        assertTrue(shown().toString(), shown() is MapFragment)
    }

    @Test
    fun notAnEventOpensTheVenuesTimeWindowAndFindParkingTheMap() {
        open(SearchEventsFragment.newInstanceForPlace(place("harbor arena"), "harbor arena"))
        waitFor { activity.shows("Winter Concert") }

        tap(activity.findViewById(R.id.imNotLookingForAnEventButton))
        assertTrue(shown().toString(), shown() is SearchTimeFragment)
        // The time screen keeps the venue's name and shows a three-hour duration.
        assertTrue(activity.shows("Harbor Arena") && activity.shows("Duration: 3 hrs"))

        tap(activity.findViewById(R.id.findParkingButton))
        assertTrue(shown().toString(), shown() is MapFragment)
    }
}

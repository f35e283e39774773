/*
 * Drives the location search screen inside MainActivity under Robolectric, starting from the
 * launcher intent. Setup waits for the home tab's search bar and taps it, so every test begins
 * with SearchLocationFragment in the fragment container. The tests then type into the search field
 * or tap rows and buttons, and poll with waitFor. waitFor advances the main looper's clock and
 * sleeps, so work that finishes on other threads can post its results back. Row lookups read the
 * list's attached children, so only rows that are laid out can be found.
 */
package com.eldezo.driverApp.home.home.search.location

import android.Manifest
import android.app.Application
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.eldezo.driverApp.AccountTestSupport.setDeviceId
import com.eldezo.driverApp.AccountTestSupport.shows
import com.eldezo.driverApp.MainApplication
import com.eldezo.driverApp.home.home.search.time.SearchTimeFragment
import com.eldezo.driverApp.main.MainActivity
import com.lorvivik.R
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.UserLocationModel

/** Searching for a place from the launcher's home tab: autocomplete from the stand-in server, chosen places kept as recent searches. */
@RunWith(RobolectricTestRunner::class)
class SearchLocationFragmentTest {

    private val app: Application = RuntimeEnvironment.getApplication()
    private lateinit var activity: MainActivity

    @Before
    fun openSearchFromTheHomeTab() {
        // The device ID is set before the activity is built, so it is already in place while setup
        // runs the activity's creation.
        setDeviceId(app)
        activity = Robolectric.buildActivity(MainActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup().get()
        // The search bar is polled for rather than read at once, because the home tab may not have
        // attached its view when setup returns.
        waitFor { activity.findViewById<View>(R.id.searchBar) != null }
        activity.findViewById<View>(R.id.searchBar).performClick()
        waitFor { shown() is SearchLocationFragment }
    }

    /** The home tab, the autocomplete's pause in typing and the server answer on other threads: the main looper's clock moves on meanwhile. */
    private fun waitFor(done: () -> Boolean) {
        // Five seconds of wall-clock time bound the wait. Each pass moves the looper's clock on by
        // 100 ms and sleeps 20 ms of real time, and a condition never met fails with "timed out".
        val end = System.currentTimeMillis() + 5000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
    }

    private fun shown(): Fragment? = activity.supportFragmentManager.findFragmentById(R.id.fragmentContainer)

    private fun type(text: String) = activity.findViewById<EditText>(R.id.searchEditText).setText(text)

    /** The first row of the list [id] that shows [text] as its title. */
    private fun row(id: Int, text: String): View? {
        val list = activity.findViewById<RecyclerView>(id)
        // Only attached children are searched, so a row scrolled off screen is not found. A row
        // matches through either its title or its titleTextView view, and any match also needs the
        // list itself to be shown.
        return (0 until list.childCount).map { list.getChildAt(it) }
            .firstOrNull { list.isShown && (it.findViewById<TextView>(R.id.title)?.text == text || it.findViewById<TextView>(R.id.titleTextView)?.text == text) }
    }

    @Test
    fun typedTextListsPlacesAndEventsAndTheChosenPlaceLeadsToTheTimeAndIsKept() {
        type("harbor")
        // Once this result row exists, the autocomplete answer has arrived, so the other place and
        // the event are checked at once without waiting.
        waitFor { row(R.id.autoCompleteList, "Harbor Street Garage") != null }
        assertTrue(row(R.id.autoCompleteList, "Harbor Arena") != null)
        assertTrue(row(R.id.eventsList, "Harbor Hawks vs. Lake Lions") != null)

        row(R.id.autoCompleteList, "Harbor Street Garage")!!.performClick()
        waitFor { shown() is SearchTimeFragment }

        // Going back returns to the search screen, which must now list the chosen place under
        // recent searches.
        activity.onBackPressedDispatcher.onBackPressed()
        waitFor { shown() is SearchLocationFragment && row(R.id.recentSearchList, "Harbor Street Garage") != null }
        assertTrue(activity.shows(app.getString(R.string.title_recentSearches)))
    }

    @Test
    fun textThatMatchesNothingShowsNoResults() {
        type("zzzz")
        waitFor { row(R.id.autoCompleteList, app.getString(R.string.title_noResultsFound)) != null }
        // Exactly one item means the no-results row is the only entry in the autocomplete list.
        assertEquals(1, activity.findViewById<RecyclerView>(R.id.autoCompleteList).adapter!!.itemCount)
        assertFalse(activity.findViewById<View>(R.id.eventsList).isShown)
    }

    @Test
    fun currentLocationAsksForThePermissionAndWithItLeadsToTheTime() {
        // Without the fine location permission, the first tap only requests it; the check requires
        // exactly one permission in that request.
        activity.findViewById<View>(R.id.retryButton).performClick()
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(activity).lastRequestedPermission.requestedPermissions.single())

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        // With the permission granted and a location set on the app's provider, the same button
        // now goes straight on to the time screen.
        MainApplication.getAppComponent(app).userLocationProvider().setLocation(UserLocationModel(42.36, -71.05))
        activity.findViewById<View>(R.id.retryButton).performClick()
        waitFor { shown() is SearchTimeFragment }
    }
}

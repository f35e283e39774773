/*
 * Launches FrictionFreeActivity with only an id and checks where its loading leads: location 3002
 * ends with the start-session fragment in the container, and a ticket id the server does not know
 * finishes the activity as cancelled with is_ticket_not_found set in its result. Waits go through
 * AccountTestSupport.waitFor.
 */
package com.eldezo.driverApp.frictionfree

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import com.eldezo.driverApp.AccountTestSupport
import com.eldezo.driverApp.frictionfree.osl.startsession.OslStartSessionFragment
import com.lorvivik.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.FrictionFreeActivityLauncher

/** FrictionFreeActivity opened by an id: its loader fetches the location or ticket from the server and routes it. */
@RunWith(RobolectricTestRunner::class)
class FrictionFreeLoadingTest {

    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() = AccountTestSupport.setDeviceId(app)

    private fun launch(intent: Intent): FragmentActivity =
        Robolectric.buildActivity(FrictionFreeActivity::class.java, intent).setup().get()

    @Test
    fun aLocationIdOpensTheScreenOfItsOnDemandType() {
        val activity = launch(FrictionFreeActivityLauncher.createLocationIdIntent(app, "3002"))
        // The test passes once the start-session fragment is in the container; no further
        // assertion follows.
        AccountTestSupport.waitFor { activity.supportFragmentManager.findFragmentById(R.id.fragmentContainer) is OslStartSessionFragment }
    }

    @Test
    fun aTicketTheServerDoesNotKnowClosesWithItsStatus() {
        // The intent is built by hand with a ticket id the server has no ticket for.
        val activity = launch(Intent(app, FrictionFreeActivity::class.java).putExtra("extra_ticket_id", 987654L))
        AccountTestSupport.waitFor { activity.isFinishing }
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).resultCode)
        assertTrue(shadowOf(activity).resultIntent.getBooleanExtra("is_ticket_not_found", false))
    }
}

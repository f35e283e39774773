package com.eldezo.driverApp.frictionfree

import android.animation.ValueAnimator
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import com.eldezo.driverApp.AccountTestSupport
import com.eldezo.driverApp.AccountTestSupport.shows
import com.eldezo.driverApp.MainApplication
import com.eldezo.driverApp.core.ui.RippleLayout
import com.eldezo.driverApp.core.ui.SelectDateAndTimeView
import com.eldezo.driverApp.frictionfree.estimate.EstimateTotalActivity
import com.ixlarix.android.sdk.ticket.Ticket
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.util.ReflectionHelpers
import unnamed.EstimateTotalIntentFactory
import unnamed.TicketsRepository

/** A ticket's estimated total, opened as the PARKING tab opens it, priced by the stand-in server up to now. */
@RunWith(RobolectricTestRunner::class)
class EstimateTotalTest {

    private val app = RuntimeEnvironment.getApplication()
    private lateinit var tickets: TicketsRepository

    @Before
    fun signIn() {
        AccountTestSupport.setDeviceId(app)
        AccountTestSupport.signedInUser(app)
        tickets = MainApplication.getAppComponent(app).ticketsRepository()
        // the end's date ripples until it is tapped: frames run only as the test's clock moves
        ShadowChoreographer.setPaused(true)
    }

    @Test
    fun ticketsEstimateIsPricedByTheServer() {
        val ticket = TicketsRepositoryTest.buyTicket(tickets, "3002", TicketsRepositoryTest.savedCard())
        val activity = openEstimate(ticket)
        // up to now: the first hour at 3.00; with the choreographer paused the wait moves the clock
        AccountTestSupport.waitOnClock { activity.shows("$3.00") }
        assertTrue(activity.shows("$3.00"))
    }

    @Test
    fun endDatesRippleStopsWhenTakenOffTheScreenAndStartsAgainWhenPutBack() {
        val ticket = TicketsRepositoryTest.buyTicket(tickets, "3003", TicketsRepositoryTest.savedCard())
        val activity = openEstimate(ticket)
        val end = activity.findViewById<SelectDateAndTimeView>(com.lorvivik.frictionfree.R.id.endDateAndTimeView)
        val ripple = end.findViewById<RippleLayout>(com.lorvivik.R.id.dateContainer)
        // the fade's end starts each next cycle
        val fade = ReflectionHelpers.getField<ValueAnimator>(ripple, "fadeAnimator")
        assertTrue(fade.isStarted)

        val parent = end.parent as ViewGroup
        parent.removeView(end)
        AccountTestSupport.waitOnClock { !fade.isStarted }
        assertFalse(fade.isStarted)

        parent.addView(end)
        assertTrue(fade.isStarted)
    }

    private fun openEstimate(ticket: Ticket): FragmentActivity = Robolectric.buildActivity(
        EstimateTotalActivity::class.java,
        EstimateTotalIntentFactory.createIntent(app, ticket.getLocation(), ticket.parkingStart)
    ).setup().get() as FragmentActivity
}

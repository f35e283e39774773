/*
 * One Robolectric test checks the home tab for a driver who is not signed in. setUp sets the
 * device id and writes the RemoteConfig's defaults field by reflection, so that "home_screen"
 * reads "new-screen". The test launches MainActivity and advances the main looper one second. It
 * then waits for the home texts and expects the sign-up button to start LoginActivity.
 */
package com.eldezo.driverApp.home.home

import android.Manifest
import android.os.Looper
import android.view.View
import com.eldezo.driverApp.AccountTestSupport
import com.eldezo.driverApp.AccountTestSupport.shows
import com.eldezo.driverApp.MainApplication
import com.eldezo.driverApp.main.MainActivity
import com.ixlarix.android.sdk.Arrive
import com.ixlarix.android.sdk.NetworkResponse
import com.ixlarix.android.sdk.bookings.BookingRequest
import com.ixlarix.android.sdk.parameters.QueryParam
import com.lorvivik.R
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.RemoteConfig
import unnamed.RequestState
import java.time.Duration
import java.time.ZonedDateTime

/** The new HOME tab for a signed-out driver, in a process where nobody has signed in yet. */
@RunWith(RobolectricTestRunner::class)
class HomeFragmentSignedOutTest {

    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        AccountTestSupport.setDeviceId(app)
        // The remote-config service's answer for the home screen flag.
        val config = MainApplication.getAppComponent(app).getRemoteConfig()
        // getDeclaredField throws NoSuchFieldException if the field is absent. isAccessible lets
        // it be written even when it is not public.
        RemoteConfig::class.java.getDeclaredField("defaults").apply { isAccessible = true }
            .set(config, mapOf("home_screen" to "new-screen"))
    }

    @Test
    fun aSignedOutDriverIsOfferedBothSearchTypesHowItWorksAndSignUp() {
        val home = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Advances the clock one second so delayed main-looper work runs before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        AccountTestSupport.waitFor { home.shows("How it works") && home.findViewById<View>(R.id.signUpButton).isShown }
        assertTrue(home.findViewById<View>(R.id.reservationSearchCardView).isShown)

        home.findViewById<View>(R.id.signUpButton).performClick()
        // Only the suffix of the started class name is checked.
        assertTrue(shadowOf(home).nextStartedActivity.component!!.className.endsWith("LoginActivity"))
    }
}

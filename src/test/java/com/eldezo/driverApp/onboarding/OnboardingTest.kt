/*
 * Starts the two onboarding screens directly under Robolectric and checks where each one leads.
 * The start screen's button must launch the location screen and finish itself. The location
 * screen's continue button must ask for fine location only, and that screen must finish once the
 * answer is delivered.
 */
package com.eldezo.driverApp.onboarding

import android.Manifest
import android.app.Application
import android.os.Looper
import android.widget.Button
import com.eldezo.driverApp.AccountTestSupport.setDeviceId
import com.eldezo.driverApp.onboarding.location.EnableLocationActivity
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
import unnamed.OnboardingIntents

@RunWith(RobolectricTestRunner::class)
class OnboardingTest {

    private val app: Application = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() = setDeviceId(app)

    @Test
    fun getStartedAsksForLocationNextAndLeavesOnboarding() {
        // Uses the intent built by OnboardingIntents, so the activity gets the same extras the app
        // gives it.
        val onboarding = Robolectric.buildActivity(OnboardingActivity::class.java, OnboardingIntents.createIntent(app)).setup().get()

        onboarding.findViewById<Button>(R.id.letsGetStartedButton).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        // `nextStartedActivity` takes the earliest recorded start, so the location screen must be
        // the first activity launched by the click.
        assertEquals(EnableLocationActivity::class.java.name, shadowOf(onboarding).nextStartedActivity.component?.className)
        assertTrue(onboarding.isFinishing)
    }

    @Test
    fun enableLocationRequestsThePermissionAndClosesOnTheAnswer() {
        val enable = Robolectric.buildActivity(EnableLocationActivity::class.java).setup().get()

        enable.findViewById<Button>(R.id.continueButton).performClick()
        // Robolectric records the permission request and shows no system prompt, so the test reads
        // it back from the shadow activity.
        val request = shadowOf(enable).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.ACCESS_FINE_LOCATION), request.requestedPermissions.toList())

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        // The test grants the permission in the shadow app and hands the answer to the activity
        // itself; 0 in the results is PackageManager.PERMISSION_GRANTED.
        enable.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(0))
        assertTrue(enable.isFinishing)
    }
}

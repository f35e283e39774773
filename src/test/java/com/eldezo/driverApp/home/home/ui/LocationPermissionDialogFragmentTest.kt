/*
 * Shows LocationPermissionDialogFragment on a plain FragmentActivity under the bare Application
 * class, so none of the app's own start-up runs. The tests drive the sheet's buttons and its
 * permission-result callback. showSheet applies the app theme, shows the sheet and idles the main
 * looper for 100 ms, so the sheet's view exists before a test reads it.
 */
package com.eldezo.driverApp.home.home.ui

import android.Manifest
import android.app.Application
import android.content.pm.PackageManager
import android.os.Looper
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.lorvivik.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** The location permission sheet the home tab shows when the app may not read the location. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LocationPermissionDialogFragmentTest {

    private fun showSheet(): Pair<FragmentActivity, LocationPermissionDialogFragment> {
        val controller = Robolectric.buildActivity(FragmentActivity::class.java)
        // The theme is set before setup creates the activity, so the sheet's layout is inflated
        // against the app's style instead of the default one.
        controller.get().setTheme(R.style.AppTheme)
        controller.setup()
        val sheet = LocationPermissionDialogFragment.newInstance()
        sheet.show(controller.get().supportFragmentManager, "")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        return controller.get() to sheet
    }

    @Test
    fun allowAsksForTheLocationAndNotRightNowClosesTheSheet() {
        val (activity, sheet) = showSheet()
        val root = sheet.requireView()
        assertEquals(activity.getString(R.string.title_allowLocationAccess), root.findViewById<TextView>(R.id.titleTextView).text)
        root.findViewById<TextView>(R.id.allowLocationAccessButton).performClick()
        // Idling runs the click's posted work, so the permission request has been made before it
        // is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(activity).lastRequestedPermission.requestedPermissions.single())

        root.findViewById<TextView>(R.id.notRightNowButton).performClick()
        // A full second of looper time lets the dismissal finish before isAdded is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertFalse(sheet.isAdded)
    }

    @Test
    fun aDenialNotToBeAskedAgainOffersTheAppSettings() {
        val (activity, sheet) = showSheet()
        // The result callback is called directly, with request code 100 and a denial for fine
        // location, as the platform would deliver it; the sheet must answer with a dialog.
        sheet.onRequestPermissionsResult(100, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), intArrayOf(PackageManager.PERMISSION_DENIED))
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        dialog.findViewById<android.view.View>(R.id.allowAccessButton).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The dialog's button has to start the system's app-details settings screen.
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).nextStartedActivity.action)
    }
}

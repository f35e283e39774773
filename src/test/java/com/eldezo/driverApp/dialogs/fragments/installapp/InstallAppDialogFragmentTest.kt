/*
 * Shows InstallAppDialogFragment over a ScanCodeViewerActivity and checks that it dims what is
 * behind, that the install button calls the listener and starts a market ACTION_VIEW intent, and
 * that the close button removes the dialog. The host activity is built from a QR scan-code intent
 * after ANDROID_ID is set.
 */
package com.eldezo.driverApp.dialogs.fragments.installapp

import android.content.Intent
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.WindowManager
import com.eldezo.driverApp.scancodeviewer.ScanCodeViewerActivity
import com.lorvivik.R
import driverapp.eldezo.com.core.util.BarcodeType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.ScanCodeIntentFactory

@RunWith(RobolectricTestRunner::class)
class InstallAppDialogFragmentTest {

    @Test
    fun installOpensTheStoreListingAndTheListenerHears() {
        val app = RuntimeEnvironment.getApplication()
        // Written to the shadow secure settings before the activity is built, so reads of
        // ANDROID_ID during setup find a value.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "device-1")
        val host = ScanCodeIntentFactory.newScanCodeIntent(app, BarcodeType.QR, "PASS-1", null, "loc-1", 1L)
        // use closes the controller when the block ends, tearing the activity down even when an
        // assertion fails.
        Robolectric.buildActivity(ScanCodeViewerActivity::class.java, host).setup().use { controller ->
            val activity = controller.get()
            var heard = false
            val dialog = InstallAppDialogFragment.create()
            dialog.setInstallButtonClickListener { heard = true }
            dialog.show(activity.supportFragmentManager, "")
            // Idling the main looper runs the pending fragment transaction, so dialog exists
            // before it is read.
            shadowOf(Looper.getMainLooper()).idle()

            // the prompt dims what lies behind it
            assertTrue(dialog.dialog!!.window!!.attributes.flags and WindowManager.LayoutParams.FLAG_DIM_BEHIND != 0)
            dialog.dialog!!.findViewById<View>(R.id.installButton).performClick()
            assertTrue(heard)
            val started = shadowOf(activity).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW, started.action)
            assertEquals("market://details?id=com.lorvivik", started.dataString)

            dialog.dialog!!.findViewById<View>(R.id.closeButton).performClick()
            // Dismissal is posted too, so the looper is idled again before isAdded is checked.
            shadowOf(Looper.getMainLooper()).idle()
            assertFalse(dialog.isAdded)
        }
    }
}

/*
 * Launches ScanCodeViewerActivity with a CODE_128 intent. It checks that the drawn bitmap fits the
 * code_128 dimension resources and that the window brightness is forced to full. The drawable
 * appears later than setup, so the test polls the main looper until it is set.
 */
package com.eldezo.driverApp.scancodeviewer

import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.provider.Settings
import android.view.WindowManager
import com.eldezo.driverApp.core.ui.ScanCodeImageView
import driverapp.eldezo.com.core.util.BarcodeType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.ScanCodeIntentFactory

@RunWith(RobolectricTestRunner::class)
class ScanCodeViewerActivityTest {

    @Test
    fun bookingScanCodeIsShownFullScreenAtFullBrightness() {
        // a device has an id; Robolectric's has none until one is set
        Settings.Secure.putString(RuntimeEnvironment.getApplication().contentResolver, Settings.Secure.ANDROID_ID, "device-1")
        val intent = ScanCodeIntentFactory.newScanCodeIntent(
            RuntimeEnvironment.getApplication(), BarcodeType.CODE_128, "PASS-1001", null, "loc-1", 1001L
        )
        // `use` closes the activity controller once the checks finish, even if one of them fails.
        Robolectric.buildActivity(ScanCodeViewerActivity::class.java, intent).setup().use { controller ->
            controller.get().let { activity ->
                val view = activity.findViewById<ScanCodeImageView>(com.lorvivik.scancodeviewer.R.id.scanCodeView)
                // This polls for up to 5 s of real time, sleeping 20 ms each round and idling the
                // main looper so that work posted there can set the drawable.
                val deadline = System.currentTimeMillis() + 5000
                while (view.drawable == null && System.currentTimeMillis() < deadline) {
                    Thread.sleep(20)
                    shadowOf(Looper.getMainLooper()).idle()
                }
                // If the deadline passes with no drawable, this cast throws, and the test fails.
                val bitmap = (view.drawable as BitmapDrawable).bitmap
                // The height must equal code_128_height exactly, while the width only has to reach
                // at least code_128_width.
                assertEquals(view.resources.getDimensionPixelSize(com.lorvivik.R.dimen.code_128_height), bitmap.height)
                assertTrue(bitmap.width >= view.resources.getDimensionPixelSize(com.lorvivik.R.dimen.code_128_width))
                assertEquals(WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL, activity.window.attributes.screenBrightness)
            }
        }
    }
}

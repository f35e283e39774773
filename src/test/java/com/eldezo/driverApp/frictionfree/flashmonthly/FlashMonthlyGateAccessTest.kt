package com.eldezo.driverApp.frictionfree.flashmonthly

import android.app.Application
import android.bluetooth.BluetoothAdapter
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.eldezo.driverApp.AccountTestSupport.setDeviceId
import com.eldezo.driverApp.core.ui.SlideToActView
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
import org.robolectric.shadows.ShadowDialog
import unnamed.AccessIntents

@RunWith(RobolectricTestRunner::class)
class FlashMonthlyGateAccessTest {

    private val app: Application = RuntimeEnvironment.getApplication()
    private val customerId = "2c182bb6-4492-c99e-285c-b522a46acbd7"

    @Before
    fun setUp() = setDeviceId(app)

    private fun openScreen() =
        Robolectric.buildActivity(FlashMonthlyGateAccessActivity::class.java, AccessIntents.createIntent(app, customerId)).setup().get()

    private fun latestDialogShows(text: String): Boolean {
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = ShadowDialog.getLatestDialog() ?: return false
        return dialog.isShowing && dialog.window!!.decorView.anyText(text)
    }

    private fun View.anyText(text: String): Boolean = when {
        this is TextView && this.text.toString() == text -> true
        this is ViewGroup -> (0 until childCount).any { getChildAt(it).anyText(text) }
        else -> false
    }

    @Test
    fun withBluetoothAndLocationOffTheScreenAsksForThemAndSlidingShowsThePrompt() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false)
        val screen = openScreen()
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.enableBluetoothBanner).visibility)
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.enableLocationBanner).visibility)

        screen.findViewById<SlideToActView>(R.id.openGateSlider).slideCompleteListener!!.invoke()
        assertTrue(latestDialogShows(app.getString(R.string.title_turnOnBluetoothAndLocation)))

        screen.findViewById<View>(R.id.enableBluetoothBanner).performClick()
        assertTrue(BluetoothAdapter.getDefaultAdapter().isEnabled)
        assertEquals(View.GONE, screen.findViewById<View>(R.id.enableBluetoothBanner).visibility)
    }
}

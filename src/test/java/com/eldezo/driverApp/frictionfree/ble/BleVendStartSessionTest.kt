package com.eldezo.driverApp.frictionfree.ble

import android.app.Application
import android.view.View
import android.widget.TextView
import com.eldezo.driverApp.AccountTestSupport.waitFor
import com.eldezo.driverApp.frictionfree.ble.BleSessionTestSupport.gatedGarage
import com.eldezo.driverApp.frictionfree.ble.BleSessionTestSupport.latestDialogShows
import com.eldezo.driverApp.frictionfree.ble.BleSessionTestSupport.launch
import com.eldezo.driverApp.frictionfree.ble.BleSessionTestSupport.openTickets
import com.eldezo.driverApp.frictionfree.ble.BleSessionTestSupport.readyParker
import com.eldezo.driverApp.frictionfree.ble.BleSessionTestSupport.slide
import com.lorvivik.R
import io.belrirel.sdk.exception.vend.InvalidPrivateKeyVendException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import unnamed.FrictionFreeActivityLauncher
import unnamed.SdkProvider

/**
 * A Vend garage's start screen, opened as the app opens a location's session. The gate SDK needs the app's
 * partner key, which the app leaves as a placeholder: the SDK refuses to start, and no gate is tried.
 */
@RunWith(RobolectricTestRunner::class)
class BleVendStartSessionTest {
    private val app: Application = RuntimeEnvironment.getApplication()

    @Test
    fun withoutThePartnerKeyTheGateSdkRefusesAndTheScreenSaysSo() {
        readyParker(app)
        val screen = launch(FrictionFreeActivityLauncher.createLocationIntent(app, gatedGarage(app, "3005")))
        waitFor { screen.findViewById<TextView>(R.id.paymentMethodTitleTextView).text.toString() == "Visa" }

        screen.slide(R.id.startParkingButton)
        waitFor { latestDialogShows(app.getString(R.string.error_default)) }
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.gateNotOpeningTextView).visibility)
        assertTrue(openTickets(app).isEmpty())
        // The refusal is the SDK's key check.
        assertEquals(InvalidPrivateKeyVendException::class.java, runCatching { SdkProvider.getClient(app) }.exceptionOrNull()?.javaClass)
    }
}

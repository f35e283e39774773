package com.eldezo.driverApp.frictionfree.ble

import android.Manifest
import android.app.Application
import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.FragmentActivity
import com.eldezo.driverApp.AccountTestSupport
import com.eldezo.driverApp.MainApplication
import com.eldezo.driverApp.core.SuccessDialogFragment
import com.eldezo.driverApp.core.ui.SlideToActView
import com.eldezo.driverApp.frictionfree.FrictionFreeActivity
import com.eldezo.driverApp.frictionfree.TicketsRepositoryTest
import com.ixlarix.android.sdk.Arrive
import com.ixlarix.android.sdk.ticket.Ticket
import com.lorvivik.R
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import unnamed.LocationModel
import unnamed.RequestState
import unnamed.formatIsoDateTime
import java.time.ZonedDateTime

/** The Bluetooth session screens' tests: a ready parker, the gated garage of the stand-in server, its screens hosted as the app hosts them. */
object BleSessionTestSupport {
    /** The stand-in server's garage whose Dalmedex site (77) has an entry and an exit gate. */
    const val GATED_GARAGE = "3004"
    const val EXIT_GATE_ID = "c4:7f:51:00:10:02"

    /** A signed-in parker with a verified phone and a saved card, Bluetooth on and location allowed. */
    fun readyParker(app: Application) {
        AccountTestSupport.setDeviceId(app)
        AccountTestSupport.signedInUser(app)
        val users = MainApplication.getAppComponent(app).userRepository()
        users.sendPhoneVerification("5550002222").blockingLast()
        assertTrue(users.submitPhoneVerificationCode("5550002222", AccountTestSupport.sentVerificationCode("5550002222")).blockingLast() is RequestState.Success)
        TicketsRepositoryTest.savedCard()
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
    }

    /** The garage (or another of the server's gated garages) as the app reads it from the server. */
    fun gatedGarage(app: Application, id: String = GATED_GARAGE): LocationModel {
        val quotes = MainApplication.getAppComponent(app).quoteRepository()
        val now = ZonedDateTime.now()
        val state = quotes.getOnDemandLocationQuote(id, now.formatIsoDateTime(), now.plusHours(1).formatIsoDateTime()).blockingLast()
        return (state as RequestState.Success).data.single().location
    }

    /** The parker's open sessions as the server holds them. */
    fun openTickets(app: Application): List<Ticket> =
        (MainApplication.getAppComponent(app).ticketsRepository().loadTicketsRemote().blockingLast() as RequestState.Success).data

    /** The parker's access code let in at the garage's entry gate: the server opens the session. */
    fun enteredGarage(app: Application): Ticket {
        runBlocking { Arrive.accountService.openDalmedexGate("77", "1", BleGateTestSupport.serverToken("ble_dalmedex")) }
        return openTickets(app).single { it.type == "ble_dalmedex" }
    }

    /** Opens the session screen that the intent asks for, as the app starts it. */
    fun launch(intent: Intent): FragmentActivity {
        val activity = Robolectric.buildActivity(FrictionFreeActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    fun FragmentActivity.slide(sliderId: Int) = findViewById<SlideToActView>(sliderId).slideCompleteListener!!.invoke()

    fun FragmentActivity.showsSuccess(): Boolean =
        supportFragmentManager.fragments.any { it is SuccessDialogFragment }

    fun latestDialogShows(text: String): Boolean {
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = ShadowDialog.getLatestDialog() ?: return false
        return dialog.isShowing && dialog.window!!.decorView.anyText(text)
    }

    private fun View.anyText(text: String): Boolean = when {
        this is TextView && this.text.toString() == text -> true
        this is ViewGroup -> (0 until childCount).any { getChildAt(it).anyText(text) }
        else -> false
    }
}

/*
 * Runs the vehicle list and add/edit form activities from the intents the app builds, and checks
 * both the screens and the server's vehicle list through the SDK's vehicle service. Each test
 * signs in a new account, so its vehicle list starts empty. When the list starts the form for a
 * result, Robolectric only records that start, so the test launches the form itself from the
 * recorded intent. It then hands the form's result back with `receiveResult`. The server answers
 * on a background thread, so every check on the screen waits through `waitUntil`.
 */
package com.eldezo.driverApp.vehicles

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.graphics.ColorUtils
import androidx.recyclerview.widget.RecyclerView
import com.eldezo.driverApp.vehicles.addedit.AddEditVehicleActivity
import com.ixlarix.android.sdk.Arrive
import com.ixlarix.android.sdk.NetworkResponse
import com.ixlarix.android.sdk.vehicle.Vehicle
import com.lorvivik.vehicles.R
import java.time.Duration
import java.util.UUID
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.MyVehiclesNavigator
import unnamed.VehicleIntents
import unnamed.VehicleModel

/**
 * The vehicles part's jobs, each from the intent the app starts it with, on typed input, against
 * the stand-in server.
 */
@RunWith(RobolectricTestRunner::class)
class VehiclesJobsTest {

    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun signIn() = runBlocking {
        // A random address gives every test a fresh account. The `single()` and `isEmpty()` checks
        // rely on its vehicle list starting empty.
        val email = "driver-${UUID.randomUUID()}@example.com"
        Arrive.accountService.createAccount(email, "Dana", "Driver", "secret42", null, false)
        // The login must succeed here, because the vehicle calls below act for the signed-in
        // account.
        assertTrue(Arrive.oAuthService.login(email, "secret42") is NetworkResponse.Success)
    }

    /**
     * This casts the response to Success, so any other response fails the test with a
     * ClassCastException.
     */
    private fun serverVehicles(): List<Vehicle> = runBlocking {
        (Arrive.vehicleService.getVehicles() as NetworkResponse.Success).body
    }

    /**
     * Every vehicle is added with state "MA", so the list rows read like "ABC123 · MA".
     */
    private fun addOnServer(plate: String, label: String = ""): Vehicle = runBlocking {
        (Arrive.vehicleService.addVehicle(plate, "MA", label, false) as NetworkResponse.Success).body
    }

    /**
     * This resolves the activity class from the intent's component name. The `!!` throws if the
     * intent names no component.
     */
    private fun launch(intent: Intent): Activity =
        Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()

    /** Runs the main looper until [done] holds (the server answers on a background thread). */
    private fun waitUntil(done: () -> Boolean) {
        // This tries at most 200 rounds. Each round advances the main looper clock by 50 ms (10 s
        // in all) and sleeps 25 ms of real time so the background answer can arrive.
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (done()) return
            Thread.sleep(25)
        }
        throw AssertionError("timed out")
    }

    private fun Activity.list() = findViewById<RecyclerView>(R.id.vehiclesRecyclerView)

    private fun Activity.rowTexts(): List<String> {
        val list = list()
        // A RecyclerView creates its row views only after it is measured and laid out. Without
        // this exact 1080×1920 pass, `childCount` can be 0.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        return (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.vehiclePlateText).text.toString() }
    }

    private fun Activity.fillForm(plate: String, state: String, nickname: String) {
        findViewById<EditText>(R.id.licensePlateNumberEditText).setText(plate)
        val states = findViewById<Spinner>(R.id.licenseStateSpinner)
        // `first` throws NoSuchElementException if the spinner has no entry equal to `state`.
        states.setSelection((0 until states.count).first { states.getItemAtPosition(it) == state })
        findViewById<EditText>(R.id.nicknameEditText).setText(nickname)
    }

    private fun Activity.result(): Intent {
        // This waits until the activity is finishing, then requires RESULT_OK before returning the
        // result intent.
        waitUntil { isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(this).resultCode)
        return shadowOf(this).resultIntent
    }

    @Test
    fun listsTheVehiclesAndHandsTheChosenOneBackInSelectMode() {
        addOnServer("ABC123")
        val chosen = addOnServer("XYZ789", "Work car")
        val vehicles = launch(MyVehiclesNavigator.createSelectVehicleIntent(app, chosen.id))
        waitUntil { vehicles.list().adapter!!.itemCount == 2 }
        // The later-added XYZ789 is listed first, so child 0 below is the chosen vehicle.
        assertEquals(listOf("XYZ789 · MA", "ABC123 · MA"), vehicles.rowTexts())

        vehicles.list().getChildAt(0).performClick()
        val picked = vehicles.result().getParcelableExtra<VehicleModel>("selected_vehicle")!!
        assertEquals(chosen.id, picked.id)
        assertEquals("Work car", picked.label)
    }

    @Test
    fun addsAVehicleFromTheListAndTheServerKeepsIt() {
        val vehicles = launch(MyVehiclesNavigator.createIntent(app))
        waitUntil { vehicles.findViewById<View>(R.id.noVehiclesView).visibility == View.VISIBLE }
        vehicles.findViewById<View>(R.id.addVehicleButton).performClick()
        // The add button starts the form for a result, and Robolectric only records that start.
        // The test takes the recorded intent to launch the form itself.
        val addIntent = shadowOf(vehicles).nextStartedActivityForResult

        val form = launch(addIntent.intent)
        // the form's bar is the light one it asks for: its title reads on it
        val toolbar = form.findViewById<Toolbar>(R.id.toolbar)
        val bar = (toolbar.background as ColorDrawable).color
        // The toolbar title's text color must have a contrast ratio of at least 4.5:1 against the
        // bar color.
        assertTrue(ColorUtils.calculateContrast(form.findViewById<TextView>(R.id.toolbarTitle).currentTextColor, bar) >= 4.5)
        form.fillForm("7TRK42", "CA", "Truck")
        form.findViewById<View>(R.id.saveButton).performClick()
        val result = form.result()
        // This delivers the form's result to the list, as the system would on return.
        shadowOf(vehicles).receiveResult(addIntent.intent, Activity.RESULT_OK, result)

        waitUntil { vehicles.list().adapter!!.itemCount == 1 }
        assertEquals(listOf("7TRK42 · CA"), vehicles.rowTexts())
        val kept = serverVehicles().single()
        assertEquals(listOf("7TRK42", "CA", "Truck"), listOf(kept.licensePlateNumber, kept.licensePlateState, kept.label))
    }

    @Test
    fun editsThenDeletesAVehicleOnTheServer() {
        val vehicle = addOnServer("OLD111")
        val vehicles = launch(MyVehiclesNavigator.createIntent(app))
        waitUntil { vehicles.list().adapter!!.itemCount == 1 }
        // This is called only for its layout pass, so that `getChildAt(0)` has a row to click.
        vehicles.rowTexts()
        vehicles.list().getChildAt(0).performClick()
        val editIntent = shadowOf(vehicles).nextStartedActivityForResult.intent
        assertEquals(AddEditVehicleActivity::class.java.name, editIntent.component!!.className)

        val edit = launch(editIntent)
        assertEquals("OLD111", edit.findViewById<EditText>(R.id.licensePlateNumberEditText).text.toString())
        edit.fillForm("NEW222", "NY", "Renamed")
        edit.findViewById<View>(R.id.saveButton).performClick()
        // The status extra is 2 after a save here and 0 after the delete below. The -1 default
        // would show the extra was missing.
        assertEquals(2, edit.result().getIntExtra("status", -1))
        assertEquals(listOf("NEW222", "NY", "Renamed"), serverVehicles().single().let { listOf(it.licensePlateNumber, it.licensePlateState, it.label) })

        // The delete runs from a new edit intent built with the saved values and the original
        // vehicle id.
        val delete = launch(VehicleIntents.createEditVehicleIntent(app, VehicleModel(vehicle.id, "Renamed", false, "NEW222", "NY")))
        delete.findViewById<View>(R.id.deleteButton).performClick()
        assertEquals(0, delete.result().getIntExtra("status", -1))
        assertTrue(serverVehicles().isEmpty())
    }

    @Test
    fun anEmptyPlateIsRefusedAndNothingIsSent() {
        val form = launch(VehicleIntents.createAddVehicleIntent(app))
        // A plate of only spaces counts as empty. The field shows an error, the form stays open,
        // and the server's list stays empty.
        form.fillForm("  ", "MA", "")
        form.findViewById<View>(R.id.saveButton).performClick()
        // This runs any posted work before the checks, so a send would have had its chance to
        // start.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(app.getString(R.string.error_pleaseEnterYourPlateNumber), form.findViewById<EditText>(R.id.licensePlateNumberEditText).error.toString())
        assertFalse(form.isFinishing)
        assertTrue(serverVehicles().isEmpty())
    }

    @Test
    fun aGuestVehicleGoesBackToTheCallerWithoutBeingSaved() {
        // With these arguments the list starts the form for a result without any click, and that
        // form hides the nickname field.
        val vehicles = launch(MyVehiclesNavigator.createSelectVehicleIntent(app, -1L, true))
        val guestIntent = shadowOf(vehicles).nextStartedActivityForResult.intent
        val form = launch(guestIntent)
        assertEquals(View.GONE, form.findViewById<View>(R.id.nicknameEditText).visibility)
        form.fillForm("GUEST1", "TX", "")
        form.findViewById<View>(R.id.saveButton).performClick()
        shadowOf(vehicles).receiveResult(guestIntent, Activity.RESULT_OK, form.result())

        // The list finishes with the guest plate and state as string extras, and the server still
        // has no vehicles.
        val picked = vehicles.result()
        assertEquals("GUEST1", picked.getStringExtra("selected_guest_vehicle"))
        assertEquals("TX", picked.getStringExtra("selected_guest_vehicle_state"))
        assertTrue(serverVehicles().isEmpty())
    }
}

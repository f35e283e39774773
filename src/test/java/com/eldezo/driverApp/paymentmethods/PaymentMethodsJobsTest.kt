/*
 * Runs the payment-method screens from the intents their navigators and routes build, types into
 * their fields, and checks both the results the screens return and what the server then holds.
 * Each test starts with a fresh account signed in through the SDK, so the server lists only the
 * methods that test adds. `launch` resolves the activity class from the intent's component name,
 * so any navigator intent can be started without naming its class. `result` waits for the activity
 * to finish and requires RESULT_OK. Asynchronous work is awaited with `waitUntil`, which advances
 * the main looper's clock and also sleeps in real time.
 */
package com.eldezo.driverApp.paymentmethods

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.ixlarix.android.sdk.Arrive
import com.ixlarix.android.sdk.NetworkResponse
import com.ixlarix.android.sdk.payments.CreditCardTokenizer
import com.ixlarix.android.sdk.payments.paymentmethod.PaymentMethod
import com.lorvivik.paymentmethods.R
import io.card.payment.CardIOActivity
import io.card.payment.CreditCard
import io.reactivex.schedulers.Schedulers
import java.time.Duration
import java.util.UUID
import com.eldezo.driverApp.MainApplication
import com.eldezo.driverApp.frictionfree.TicketsRepositoryTest
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import com.eldezo.driverApp.core.ui.PaymentMethodView
import driverapp.eldezo.com.core.util.PaymentMethod2
import unnamed.AddEditCreditCardNavigator
import unnamed.CreditCardModel
import unnamed.BusinessProfileNavigator
import unnamed.PaymentMethodModel
import unnamed.PaymentMethodsRoute
import unnamed.RequestState

/**
 * The payment methods part's jobs, each from the intent the app starts it with, on typed input,
 * against the stand-in server and the payment stand-ins.
 */
@RunWith(RobolectricTestRunner::class)
class PaymentMethodsJobsTest {

    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun signIn() = runBlocking {
        val email = "driver-${UUID.randomUUID()}@example.com"
        Arrive.accountService.createAccount(email, "Dana", "Driver", "secret42", null, false)
        assertTrue(Arrive.oAuthService.login(email, "secret42") is NetworkResponse.Success)
    }

    /**
     * Reads the methods straight from the server, not through the app's repositories; a
     * non-Success response throws on the cast.
     */
    private fun serverMethods(): List<PaymentMethod> = runBlocking {
        (Arrive.paymentMethodService.getPaymentMethods() as NetworkResponse.Success).body
    }

    /**
     * Lists the providers of the services the account has authorized, which shows whether the
     * expense link exists.
     */
    private fun expenseLinks(): List<String> = runBlocking {
        (Arrive.accountService.getAuthorizedServices() as NetworkResponse.Success).body.map { it.provider }
    }

    /**
     * The intent must name an explicit component, and that class must be an Activity, or the `!!`
     * or the start fails.
     */
    private fun launch(intent: Intent): Activity =
        Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()

    /**
     * Runs up to 200 rounds: each moves the main looper's clock on by 50 ms and runs what is due,
     * checks `done`, then sleeps 25 ms for background threads. That is at most 10 s of looper time
     * and 5 s of real sleep before the AssertionError.
     */
    private fun waitUntil(done: () -> Boolean) {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (done()) return
            Thread.sleep(25)
        }
        throw AssertionError("timed out")
    }

    private fun Activity.text(id: Int) = findViewById<TextView>(id)
    private fun Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)
    private fun Activity.click(id: Int) = findViewById<View>(id).performClick()

    /**
     * Sets all five fields, so a second call replaces every value typed before, including the
     * nickname.
     */
    private fun Activity.fillCard(number: String, expiry: String, cvv: String, postalCode: String, nickname: String = "") {
        type(R.id.cardNumberEditText, number)
        type(R.id.expirationEditText, expiry)
        type(R.id.cvvEditText, cvv)
        type(R.id.postalCodeEditText, postalCode)
        type(R.id.nicknameEditText, nickname)
    }

    /**
     * Waits until the activity finishes, requires RESULT_OK and returns the result intent it set.
     */
    private fun Activity.result(): Intent {
        waitUntil { isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(this).resultCode)
        return shadowOf(this).resultIntent
    }

    /** Adds a card through the add-card screen as the payment methods list starts it. */
    private fun addCard(number: String, nickname: String): PaymentMethodModel {
        val form = launch(AddEditCreditCardNavigator.newIntent(app))
        form.fillCard(number, "12/30", "123", "02110", nickname)
        form.click(R.id.saveButton)
        val result = form.result()
        // result_extra_status is 1 after an add; the tests below expect 2 after an edit and 0
        // after a delete, and -1 means the extra is missing.
        assertEquals(1, result.getIntExtra("result_extra_status", -1))
        return result.getParcelableExtra("result_extra_payment_method")!!
    }

    private fun RecyclerView.rows(): List<View> {
        // Measures and lays out the list at a fixed 1080 by 1920 size, so the RecyclerView creates
        // its row views; without a layout pass it has no children to read.
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 1920)
        // Only rows laid out within that height are returned, not every adapter item.
        return (0 until childCount).map { getChildAt(it) }
    }

    private fun View.title() = findViewById<TextView>(R.id.paymentMethodTitle).text.toString()

    @Test
    fun addsACardThatTheServerKeepsWithItsBrandAndLastFour() {
        // The number is typed with spaces, and the server still reports brand Visa and last four
        // 1111.
        val card = addCard("4111 1111 1111 1111", "Work card")
        val kept = serverMethods().single()
        assertEquals(listOf("Visa", "1111", "Work card"), listOf(kept.cardType, kept.lastFour, kept.label))
        assertEquals(kept.id, card.id)
        // The new card is kept on the device too, where the payment method lists read it.
        val local = (app as MainApplication).appComponent.paymentMethodsRepository().observePaymentMethods().blockingFirst()
        // The device list must hold exactly the one card the server kept.
        assertEquals(listOf(kept.id), local.map { it.id })
    }

    @Test
    fun listsThePaymentMethodsAndHandsTheChosenOneBackInSelectMode() {
        val card = addCard("5555555555554444", "")
        // Opens the list in selection mode with the new card passed as the current choice.
        val list = launch(PaymentMethodsRoute.createSelectionIntent(app, false, card))
        val recycler = list.findViewById<RecyclerView>(R.id.rvPaymentMethods)
        // Three rows are expected: the two wallet choices and the one card.
        waitUntil { recycler.adapter!!.itemCount == 3 }
        val rows = recycler.rows()
        // Saved without a nickname, the card is titled by brand and last four: 5555555555554444
        // shows as MC 4444.
        assertEquals(listOf("Google Pay", "PayPal", "MC 4444"), rows.map { it.title() })

        rows[2].performClick()
        // Clicking the card row finishes the list with RESULT_OK and the chosen PaymentMethodModel
        // under selected_payment_method.
        assertEquals(card.id, list.result().getParcelableExtra<PaymentMethodModel>("selected_payment_method")!!.id)
    }

    @Test
    fun aMalformedCardIsRefusedAndNothingIsSent() {
        val form = launch(AddEditCreditCardNavigator.newIntent(app))
        // Every field is wrong: an invalid number, month 13, a two-digit security code and a blank
        // postal code, so each of the four fields shows its own error.
        form.fillCard("4111111111111112", "13/30", "12", "")
        form.click(R.id.saveButton)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(app.getString(R.string.error_cardNumberInvalid), form.findViewById<EditText>(R.id.cardNumberEditText).error.toString())
        assertEquals(app.getString(R.string.error_expirationDateInvalid), form.findViewById<EditText>(R.id.expirationEditText).error.toString())
        assertEquals(app.getString(R.string.error_cvvCodeInvalid), form.findViewById<EditText>(R.id.cvvEditText).error.toString())
        assertEquals(app.getString(R.string.error_postalCodeInvalid), form.findViewById<EditText>(R.id.postalCodeEditText).error.toString())

        Thread.sleep(600)
        form.fillCard("", "12/30", "1234", "02110")
        form.click(R.id.saveButton)
        shadowOf(Looper.getMainLooper()).idle()
        // A blank number now gives the required-field error instead of the invalid-number one; the
        // form stays open and the server still holds nothing.
        assertEquals(app.getString(R.string.error_thisFieldIsRequired), form.findViewById<EditText>(R.id.cardNumberEditText).error.toString())
        assertFalse(form.isFinishing)
        assertTrue(serverMethods().isEmpty())
    }

    @Test
    fun editsACardsNicknameThenDeletesTheCard() {
        val card = addCard("4111111111111111", "Old")
        val edit = launch(AddEditCreditCardNavigator.newIntent(app, card))
        // In edit mode the number field shows only the masked last four digits.
        assertEquals("•••• 1111", edit.findViewById<EditText>(R.id.cardNumberEditText).text.toString())
        edit.type(R.id.nicknameEditText, "Renamed")
        edit.click(R.id.saveButton)
        // Status 2 marks an edit, and the server keeps the card under its new label.
        assertEquals(2, edit.result().getIntExtra("result_extra_status", -1))
        assertEquals("Renamed", serverMethods().single().label)

        val delete = launch(AddEditCreditCardNavigator.newIntent(app, card))
        delete.click(R.id.deleteButton)
        // Status 0 marks a delete, after which the server holds no methods.
        assertEquals(0, delete.result().getIntExtra("result_extra_status", -1))
        assertTrue(serverMethods().isEmpty())
    }

    @Test
    fun aScannedCardFillsTheForm() {
        val form = launch(AddEditCreditCardNavigator.newIntent(app)) as FragmentActivity
        // CAMERA is granted before the click so that the scan button goes on to start the scanner
        // for a result.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        form.click(R.id.scanCardButton)
        shadowOf(Looper.getMainLooper()).idle()
        val scan = shadowOf(form).nextStartedActivityForResult.intent
        assertEquals(CardIOActivity::class.java.name, scan.component!!.className)

        // The scanner's own intent is launched with EXTRA_SCAN_RESULT already set, and the result
        // intent it sets is handed back to the form as RESULT_OK.
        val scanner = launch(Intent(scan).putExtra(CardIOActivity.EXTRA_SCAN_RESULT, CreditCard("4012888888881881", 7, 2031)))
        shadowOf(form).receiveResult(scan, Activity.RESULT_OK, shadowOf(scanner).resultIntent)
        assertEquals("4012888888881881", form.findViewById<EditText>(R.id.cardNumberEditText).text.toString())
        // Month 7 and year 2031 are filled in as 07/31: a two-digit month and the year's last two
        // digits.
        assertEquals("07/31", form.findViewById<EditText>(R.id.expirationEditText).text.toString())
    }

    @Test
    fun theDefaultPaymentMethodIsSetOnTheServerOrOnTheDeviceForPayPal() {
        addCard("4111111111111111", "First")
        val second = addCard("5555555555554444", "Second")
        val list = launch(PaymentMethodsRoute.createIntent(app)) as FragmentActivity
        val recycler = list.findViewById<RecyclerView>(R.id.rvPaymentMethods)
        // Two cards plus the two wallet rows make four rows.
        waitUntil { recycler.adapter!!.itemCount == 4 }

        list.click(R.id.btnSelectDefault)
        shadowOf(Looper.getMainLooper()).idle()
        val sheet = ShadowDialog.getLatestDialog()
        // The default chooser is a dialog with its own RecyclerView listing the same four choices.
        val choices = sheet.findViewById<RecyclerView>(R.id.recyclerView)
        waitUntil { choices.adapter!!.itemCount == 4 }
        choices.rows().single { it.title() == "Second" }.performClick()
        // Choosing a card sets the default on the server; the wait polls the server until that
        // card is default, and the other card must then not be.
        waitUntil { serverMethods().single { it.id == second.id }.isDefault }
        assertFalse(serverMethods().single { it.id != second.id }.isDefault)

        list.click(R.id.btnSelectDefault)
        shadowOf(Looper.getMainLooper()).idle()
        val again = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.recyclerView)
        waitUntil { again.adapter!!.itemCount == 4 }
        again.rows().single { it.title() == "PayPal" }.performClick()
        // Choosing PayPal is checked on the device: the list row shows its default mark, and
        // PAYPAL is stored in the default_payment shared preferences.
        waitUntil { recycler.rows().single { it.title() == "PayPal" }.findViewById<View>(R.id.paymentMethodDefault).visibility == View.VISIBLE }
        assertEquals("PAYPAL", app.getSharedPreferences("default_payment", 0).getString("default_payment_method", null))
    }

    @Test
    fun createsEditsAndDeletesTheBusinessProfile() {
        val profile = launch(BusinessProfileNavigator.newIntent(app))
        profile.type(R.id.emailEditText, "not-an-email")
        profile.click(R.id.saveButton)
        // A malformed e-mail is refused before any request, with the error set on the
        // TextInputLayout, not on the EditText.
        assertEquals(app.getString(R.string.global_error_email), (profile.findViewById<View>(R.id.emailLayout) as com.google.android.material.textfield.TextInputLayout).error)

        profile.type(R.id.emailEditText, "receipts@example.com")
        profile.click(R.id.addCardButton)
        // The add-card button starts the card form for a result; the test launches that intent
        // itself and hands the form's RESULT_OK intent back to the profile screen.
        val cardIntent = shadowOf(profile).nextStartedActivityForResult.intent
        val card = launch(cardIntent)
        card.fillCard("4111111111111111", "12/30", "123", "02110")
        card.click(R.id.saveButton)
        shadowOf(profile).receiveResult(cardIntent, Activity.RESULT_OK, card.result())
        assertEquals("Visa 1111", profile.text(R.id.cardText).text.toString())
        // The new card is only held by the profile screen until the profile is saved, so the
        // server still has no methods.
        assertTrue(serverMethods().isEmpty())

        Thread.sleep(600)
        profile.click(R.id.saveButton)
        // After the save the delete button appears, and the server holds one method carrying the
        // profile's e-mail.
        waitUntil { profile.findViewById<View>(R.id.deleteButton).visibility == View.VISIBLE }
        val kept = serverMethods().single()
        assertEquals("receipts@example.com", kept.getBusinessProfiles().single().email)

        // The expense row toggles: one click links it and the server lists its provider, and a
        // second click unlinks it and leaves the list empty.
        waitUntil { profile.text(R.id.expensifyLinkButton).text == app.getString(R.string.action_link) }
        profile.click(R.id.expensifyContainer)
        waitUntil { profile.text(R.id.expensifyLinkButton).text == app.getString(R.string.action_unlink) }
        assertEquals(listOf("expensify"), expenseLinks())
        profile.click(R.id.expensifyContainer)
        waitUntil { profile.text(R.id.expensifyLinkButton).text == app.getString(R.string.action_link) }
        assertTrue(expenseLinks().isEmpty())

        // A saved profile offers no save until its e-mail is edited.
        assertEquals(View.GONE, profile.findViewById<View>(R.id.saveButton).visibility)
        profile.click(R.id.emailEditText)
        assertEquals(View.VISIBLE, profile.findViewById<View>(R.id.saveButton).visibility)
        profile.type(R.id.emailEditText, "expenses@example.com")
        Thread.sleep(600)
        profile.click(R.id.saveButton)
        // The edited e-mail must replace the old one on the same single method; the wait polls the
        // server directly.
        waitUntil { serverMethods().single().getBusinessProfiles().single().email == "expenses@example.com" }

        Thread.sleep(600)
        // Delete asks for confirmation in an AlertDialog, and only its positive button removes the
        // method.
        profile.click(R.id.deleteButton)
        shadowOf(Looper.getMainLooper()).idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitUntil { serverMethods().isEmpty() }
        waitUntil { profile.findViewById<View>(R.id.deleteButton).visibility == View.GONE }
        // Once deleted, the e-mail field must be cleared; null text and empty text both count as
        // cleared.
        assertNull(profile.findViewById<EditText>(R.id.emailEditText).text?.toString()?.ifEmpty { null })
    }

    @Test
    fun creatingTheBusinessProfileKeepsTheOtherCards() {
        // `savedCard` stores a personal card for the signed-in account and gives its id, which is
        // compared below with the methods that have no business profile.
        val card = TicketsRepositoryTest.savedCard()
        // An activity that is created but never set up is enough to build the card tokenizer.
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).get()
        // The create stream emits Loading first; skipping it and blocking on the first other state
        // waits until the create has ended.
        MainApplication.getAppComponent(app).paymentMethodsRepository()
            .createBusinessProfile("receipts@example.com", "5555555555554444", "123", "12/2030", "02110", CreditCardTokenizer.newInstance(host))
            .filter { it !is RequestState.Loading }.blockingFirst()
        // The earlier card must be the only method without a business profile, so creating the
        // profile kept it.
        assertEquals(listOf(card), serverMethods().filter { it.getBusinessProfiles().isEmpty() }.map { it.id })
    }

    @Test
    fun theBusinessProfileIsLoadedFromTheStoredMethodsBesideADefaultPersonalCard() {
        // The personal card is the first method, so the server makes it the default.
        TicketsRepositoryTest.savedCard()
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).get()
        val methods = MainApplication.getAppComponent(app).paymentMethodsRepository()
        methods.createBusinessProfile("receipts@example.com", "5555555555554444", "123", "12/2030", "02110", CreditCardTokenizer.newInstance(host))
            .filter { it !is RequestState.Loading }.blockingFirst()
        // `subscribeOn(Schedulers.io())` runs the load off the test thread; its first emission
        // must be a Success holding the stored e-mail.
        val stored = methods.loadBusinessProfilePaymentMethod(false).subscribeOn(Schedulers.io()).blockingFirst()
        assertEquals("receipts@example.com", (stored as RequestState.Success).data.businessProfile?.email)
    }

    @Test
    fun aPaymentMethodRowShowsTheCardByItsNicknameOrTheAddPrompt() {
        // The row view is built with the list activity as its context and is never attached to a
        // window.
        val view = PaymentMethodView(launch(PaymentMethodsRoute.createIntent(app)))
        val card = PaymentMethodModel("7", true, PaymentMethod2.CREDIT_CARD, CreditCardModel("1111", "Visa", 12, 2030, "02110", "Work"))
        view.applyMode(PaymentMethodView.MODE_WITH_PAYMENT_METHOD, card)
        // With a nickname, the title shows the nickname and the description shows brand and last
        // four.
        assertEquals("Work", view.findViewById<TextView>(com.lorvivik.R.id.paymentMethodTitleTextView).text.toString())
        assertEquals("Visa 1111", view.findViewById<TextView>(com.lorvivik.R.id.paymentMethodDescriptionTextView).text.toString())
        // In add mode the same title view shows the add-payment-method prompt instead.
        view.applyMode(PaymentMethodView.MODE_ADD_PAYMENT)
        assertEquals(app.getString(com.lorvivik.R.string.action_addPaymentMethod), view.findViewById<TextView>(com.lorvivik.R.id.paymentMethodTitleTextView).text.toString())
    }
}

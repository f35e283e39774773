/*
 * Opens the monthly link in MainActivity, follows the activity it starts into VerifyPhoneActivity,
 * and checks the customer id it hands to gate access. That id must equal the server's ble_flash
 * token, be a UUID string, and be stored in FlashCustomerStore. One test verifies the phone
 * through the user repository before the link opens. The other leaves it unverified: the
 * confirmation screen then starts a verification screen for a result, and the test feeds that
 * result back. `setUp` clears the authenticated token manager before each test, so no gate token
 * is left from an earlier account.
 */
package com.eldezo.driverApp.verifyphone

import android.app.Application
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.EditText
import com.eldezo.driverApp.AccountTestSupport.sentVerificationCode
import com.eldezo.driverApp.AccountTestSupport.setDeviceId
import com.eldezo.driverApp.AccountTestSupport.signedInUser
import com.eldezo.driverApp.AccountTestSupport.waitFor
import com.eldezo.driverApp.AccountTestSupport.waitOnClock
import com.eldezo.driverApp.MainApplication
import com.eldezo.driverApp.core.SuccessDialogFragment
import com.eldezo.driverApp.frictionfree.ble.BleGateTestSupport.serverToken
import com.eldezo.driverApp.main.MainActivity
import com.eldezo.driverApp.verifyphone.verificationcode.VerificationCodeFragment
import com.ixlarix.android.sdk.Arrive
import com.lorvivik.R
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.FlashCustomerStore
import java.util.UUID

/** The monthly parker's link: its phone confirmation, and the Flash id that gate access gets. */
@RunWith(RobolectricTestRunner::class)
class FlashConfirmPhoneTest {

    private val app: Application = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        setDeviceId(app)
        // Signed out first, as the app is before another account signs in: its gate tokens go with it.
        Arrive.configuration.authenticatedTokenManager.clear()
    }

    /** Opens driverapp://flash_monthly in the launcher and the confirmation screen that it starts. */
    private fun openMonthlyLink(): VerifyPhoneActivity {
        // MainActivity receives an ACTION_VIEW intent for the monthly link.
        val main = Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse("driverapp://flash_monthly"))).setup().get()
        // `peekNextStartedActivity` leaves the queued start in place, so the next line can take it
        // with `nextStartedActivity`.
        waitOnClock { shadowOf(main).peekNextStartedActivity()?.component?.className == VerifyPhoneActivity::class.java.name }
        return Robolectric.buildActivity(VerifyPhoneActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
    }

    /** The parker's Flash id, the server's ble_flash token (a UUID), is kept and handed to gate access. */
    private fun VerifyPhoneActivity.goesOnToGateAccessWithTheFlashId() {
        // A success dialog shows first, and the start of gate access comes only after its delay.
        waitFor { supportFragmentManager.fragments.any { it is SuccessDialogFragment } }
        // the dialog's delay counts from the end of its check animation, which loads on a background thread
        waitOnClock { shadowOf(this).peekNextStartedActivity()?.hasExtra("extra_customer_id") == true }
        val flashId = serverToken("ble_flash")
        // Parsing the token as a UUID and printing it again must give the same string.
        // `fromString` throws if the token is not a UUID.
        assertEquals(flashId, UUID.fromString(flashId).toString())
        assertEquals(flashId, FlashCustomerStore(app).getCustomerId())
        val access = shadowOf(this).nextStartedActivity
        assertEquals("com.eldezo.driverApp.frictionfree.flashmonthly.FlashMonthlyGateAccessActivity", access.component?.className)
        assertEquals(flashId, access.getStringExtra("extra_customer_id"))
    }

    @Test
    fun aMonthlyParkerWithAVerifiedPhoneIsConfirmedWithItsFlashIdAndGoesOnToGateAccess() {
        signedInUser(app)
        val users = MainApplication.getAppComponent(app).userRepository()
        // Both calls block until their final state, so the phone is verified on the server before
        // the link opens.
        users.sendPhoneVerification("5550001111").blockingLast()
        users.submitPhoneVerificationCode("5550001111", sentVerificationCode("5550001111")).blockingLast()

        val confirm = openMonthlyLink()
        confirm.findViewById<View>(R.id.sendCodeButton).performClick()
        confirm.goesOnToGateAccessWithTheFlashId()
    }

    @Test
    fun anUnverifiedPhoneIsVerifiedFirstAndThenTheParkerIsConfirmed() {
        signedInUser(app)
        val confirm = openMonthlyLink()
        confirm.findViewById<View>(R.id.sendCodeButton).performClick()
        // With no verified phone, pressing send starts another VerifyPhoneActivity for a result
        // instead of confirming.
        waitFor { shadowOf(confirm).peekNextStartedActivityForResult() != null }
        val request = shadowOf(confirm).nextStartedActivityForResult.intent

        val verify = Robolectric.buildActivity(VerifyPhoneActivity::class.java, request).setup().get()
        verify.findViewById<EditText>(R.id.phoneEditText).setText("5550002222")
        verify.findViewById<View>(R.id.nextButton).performClick()
        // This waits until the code fragment's view exists, because the code field is looked up
        // only after that.
        waitFor { verify.supportFragmentManager.fragments.any { it is VerificationCodeFragment && it.view != null } }
        // Only the code is entered and no button is pressed, so entering the code alone submits
        // it.
        verify.findViewById<EditText>(R.id.verificationCodeEditText).setText(sentVerificationCode("5550002222"))
        waitFor { verify.isFinishing }

        // The verify screen's own result code and intent go back to the confirmation screen, which
        // then goes on as the verified path does.
        shadowOf(confirm).receiveResult(request, shadowOf(verify).resultCode, shadowOf(verify).resultIntent)
        confirm.goesOnToGateAccessWithTheFlashId()
    }
}

/*
 * Runs VerifyPhoneActivity for a signed-in account. It enters a formatted number, checks the
 * sent-code message, submits a wrong code and then the sent one, and checks the activity result
 * and the server's account. The wrong code must leave the screen open, and only the right one
 * finishes it.
 */
package com.eldezo.driverApp.verifyphone

import android.app.Activity
import android.app.Application
import android.view.View
import android.widget.EditText
import com.eldezo.driverApp.AccountTestSupport.sentVerificationCode
import com.eldezo.driverApp.AccountTestSupport.serverAccount
import com.eldezo.driverApp.AccountTestSupport.setDeviceId
import com.eldezo.driverApp.AccountTestSupport.shows
import com.eldezo.driverApp.AccountTestSupport.signedInUser
import com.eldezo.driverApp.AccountTestSupport.waitFor
import com.eldezo.driverApp.verifyphone.verificationcode.VerificationCodeFragment
import com.lorvivik.R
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
import unnamed.UserAccount
import unnamed.VerifyPhoneIntents

@RunWith(RobolectricTestRunner::class)
class VerifyPhoneTest {

    private val app: Application = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() = setDeviceId(app)

    @Test
    fun theCodeSentToTheNumberVerifiesTheAccountAndAWrongOneShowsTheServersError() {
        signedInUser(app)
        val verify = Robolectric.buildActivity(VerifyPhoneActivity::class.java, VerifyPhoneIntents.createIntent(app)).setup().get()

        verify.findViewById<EditText>(R.id.phoneEditText).setText("(555) 987-6543")
        verify.findViewById<View>(R.id.nextButton).performClick()
        waitFor { verify.currentFragment is VerificationCodeFragment }
        // The message shows the number as digits only, though it was typed as "(555) 987-6543".
        assertTrue(verify.shows("A code has been sent to 5559876543"))
        val code = sentVerificationCode("5559876543")

        val codeField = verify.findViewById<EditText>(R.id.verificationCodeEditText)
        // The wrong code is picked so it can never match the real one: 111111 if the sent code is
        // 000000, otherwise 000000.
        codeField.setText(if (code == "000000") "111111" else "000000")
        waitFor { verify.shows("The verification code is incorrect") }
        // The server's error shows and the activity stays open after a wrong code.
        assertFalse(verify.isFinishing)

        codeField.setText(code)
        // Entering the right code finishes the activity with RESULT_OK and an account extra whose
        // phone is verified. The server's record must say the same.
        waitFor { verify.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(verify).resultCode)
        val result = shadowOf(verify).resultIntent.getParcelableExtra<UserAccount>("result_extra_account")!!
        assertTrue(result.isPhoneVerified)
        assertTrue(serverAccount(app).isPhoneVerified)
    }
}

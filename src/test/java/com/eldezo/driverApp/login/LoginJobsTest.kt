/*
 * Runs the login flows end to end, each from the intent the app uses to start the activity. Tests
 * type into fields, click through helpers, and check what the activity shows or returns, or what
 * the server now accepts. Emails are random per call, so accounts made by different tests do not
 * collide. signUp fills the combined form, and signedInAccount waits for the activity to finish
 * and reads the returned account. resetTokenSentDuring captures standard output to pull out the
 * password-reset token, and waitUntil advances the main looper because server answers arrive on
 * background threads.
 */
package com.eldezo.driverApp.login

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.eldezo.driverApp.AccountTestSupport.shows
import com.eldezo.driverApp.AccountTestSupport.waitFor
import com.eldezo.driverApp.AccountTestSupport.waitOnClock
import com.eldezo.driverApp.MainApplication
import com.eldezo.driverApp.checkout.CheckoutActivity
import com.eldezo.driverApp.checkout.CheckoutJobsTest
import com.eldezo.driverApp.core.data.usecase.ParseDeepLinkUseCase
import com.eldezo.driverApp.login.createpassword.CreateNewPasswordActivity
import com.eldezo.driverApp.main.MainActivity
import com.google.android.material.textfield.TextInputLayout
import com.ixlarix.android.sdk.Arrive
import com.ixlarix.android.sdk.NetworkResponse
import com.lorvivik.login.R
import java.io.ByteArrayOutputStream
import java.io.PrintStream
import java.time.Duration
import java.util.UUID
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubs.googlesignin.GoogleSignInStandIn
import unnamed.LoginScreen
import unnamed.PasswordResetIntents
import unnamed.SearchState
import unnamed.UserAccount

/**
 * The login part's jobs, each from the intent the app starts it with, on typed input, against the
 * stand-in server (started for the test JVM by stubserver.ServerForTests).
 */
@RunWith(RobolectricTestRunner::class)
class LoginJobsTest {

    private val app = RuntimeEnvironment.getApplication()

    /** A device has an Android ID (the app's analytics read it); Robolectric's starts without one. */
    @Before
    fun setAndroidId() {
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "0123456789abcdef")
    }


    /**
     * Every launch idles the main looper once, so work posted during setup has run before the test
     * reads any views.
     */
    private fun launch(intent: Intent, activity: Class<out Activity> = LoginActivity::class.java): Activity =
        Robolectric.buildActivity(activity, intent).setup().get().also { idle() }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Runs the main looper until [done] holds (the server answers on a background thread). */
    private fun waitUntil(done: () -> Boolean) {
        // 200 rounds of 50 ms of looper time and 25 ms of real sleep: about 10 s of looper time
        // and at least 5 s of real time before it throws.
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (done()) return
            Thread.sleep(25)
        }
        throw AssertionError("timed out")
    }

    private fun Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)
    private fun Activity.click(id: Int) {
        // Past the buttons' debounce.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        // After the debounce idle comes the click itself, and the following idle lets its handlers
        // run before the caller reads the views.
        findViewById<View>(id).performClick()
        idle()
    }
    /**
     * Null when the layout shows no error.
     */
    private fun Activity.error(id: Int) = findViewById<TextInputLayout>(id).error?.toString()
    private fun Activity.signedInAccount(): UserAccount? {
        // Sign-in has succeeded only if the activity finishes with RESULT_OK and an account extra;
        // otherwise this times out or fails the result-code check.
        waitUntil { isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(this).resultCode)
        return shadowOf(this).resultIntent.getParcelableExtra("account")
    }

    /**
     * A fresh address per call, so no sign-up lands on an email that another test already
     * registered.
     */
    private fun newEmail() = "driver-${UUID.randomUUID()}@example.com"

    private fun signUp(email: String, password: String = "secret42"): Activity =
        launch(LoginScreen.createIntent(app, LoginScreen.LoginMode.COMBINED)).apply {
            // The first click switches the combined landing to the sign-up form, and the second
            // click submits it once the fields are typed; the default password has eight
            // characters.
            click(R.id.signUpButton)
            type(R.id.firstNameEditText, "Dana")
            type(R.id.lastNameEditText, "Driver")
            type(R.id.emailEditText, email)
            type(R.id.passwordEditText, password)
            click(R.id.signUpButton)
        }

    /**
     * Asks the server directly through the SDK's OAuth login, without the app's screens.
     */
    private fun serverSignsIn(email: String, password: String) =
        runBlocking { Arrive.oAuthService.login(email, password) } is NetworkResponse.Success

    /** The reset link's token, as the stand-in server "e-mails" it (to standard output). */
    private fun resetTokenSentDuring(action: () -> Unit): String {
        // System.out is restored in finally even when the action throws, so later output is not
        // swallowed.
        val out = System.out
        val captured = ByteArrayOutputStream()
        System.setOut(PrintStream(captured, true))
        try {
            action()
        } finally {
            System.setOut(out)
        }
        // The token is the run of word characters after the email in the printed line. If no reset
        // was sent, find returns null, the !! throws, and the test fails.
        return Regex("password reset token for \\S+: (\\w+)").find(captured.toString())!!.groupValues[1]
    }

    @Test
    fun signUpCreatesTheAccountOnTheServerAndSignsIn() {
        val email = newEmail()
        val account = signUp(email).signedInAccount()
        assertEquals(email, account?.email)
        assertEquals("Dana", account?.firstName)
        assertTrue(serverSignsIn(email, "secret42"))
    }

    @Test
    fun signUpWithAKnownEmailLeadsToThePasswordReset() {
        val email = newEmail()
        // The first sign-up creates the account; the second, with the same email, must stay open
        // and offer confirmEmailButton instead of signing in.
        signUp(email).signedInAccount()
        val activity = signUp(email)
        waitUntil { activity.findViewById<View>(R.id.confirmEmailButton) != null }
        // The click runs inside the capture, so the test fails unless a reset token is printed,
        // even though the token itself is not used here.
        resetTokenSentDuring {
            activity.click(R.id.confirmEmailButton)
            waitUntil { activity.findViewById<TextView>(R.id.emailText) != null }
        }
        assertEquals(email, activity.findViewById<TextView>(R.id.emailText).text.toString())
    }

    @Test
    fun signUpFormRefusesAMalformedEmailAndAShortPassword() {
        // The malformed email is refused first; only once the email is valid is the five-character
        // "short" password checked and refused.
        val activity = signUp("not-an-email")
        assertEquals(app.getString(R.string.error_invalidEmail), activity.error(R.id.emailLayout))
        activity.type(R.id.emailEditText, newEmail())
        activity.type(R.id.passwordEditText, "short")
        activity.click(R.id.signUpButton)
        assertEquals(app.getString(R.string.error_shortPassword), activity.error(R.id.passwordLayout))
        assertFalse(activity.isFinishing)
    }

    @Test
    fun signInRefusesAnEmptyPasswordAndAWrongOne() {
        val email = newEmail()
        signUp(email).signedInAccount()
        val activity = launch(LoginScreen.createIntent(app, LoginScreen.LoginMode.SIGN_IN))
        // a progress button wears the theme's button style: light text on the primary colour
        assertEquals(Color.WHITE, activity.findViewById<TextView>(R.id.signInButton).currentTextColor)
        activity.type(R.id.emailEditText, email)
        activity.click(R.id.signInButton)
        // An empty password is refused by the form itself, before anything reaches the server.
        assertEquals(app.getString(R.string.password_can_t_be_empty), activity.error(R.id.passwordLayout))
        activity.type(R.id.passwordEditText, "not-the-password")
        activity.click(R.id.signInButton)
        // The wrong password is refused by the server, and its message arrives in a snackbar,
        // found through the material library's snackbar_text id.
        waitUntil { findSnackbarText(activity) != null }
        assertEquals("The e-mail or password is incorrect", findSnackbarText(activity))
        assertFalse(activity.isFinishing)
    }

    private fun findSnackbarText(activity: Activity): String? =
        activity.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)?.text?.toString()

    @Test
    fun aDriverInGuestModeIsToldSoOnSignIn() {
        // Signed out, a link to the launcher opens a location's checkout, and the driver books as a guest with Google Pay.
        Arrive.configuration.authenticatedTokenManager.clear()
        // A deep link to location 3002 while signed out makes MainActivity start the checkout for
        // a result.
        val main = Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse("driverapp://location?id=3002"))).setup().get()
        lateinit var checkout: Intent
        // Polls on the looper's clock until the started intent is for CheckoutActivity, and keeps
        // it in checkout.
        waitOnClock { shadowOf(main).nextStartedActivityForResult?.intent?.also { checkout = it }?.component?.className == CheckoutActivity::class.java.name }
        // with gives access to CheckoutJobsTest's extension helpers; the pay button makes the
        // guest booking that is returned here.
        val booking = with(CheckoutJobsTest()) {
            launch(checkout).apply { continueToCheckout(); findViewById<View>(com.lorvivik.R.id.payButton).performClick() }.bookedPass()
        }
        // PARKING lists the guest's booking under the guest-mode header, whose Sign in tells the driver so.
        main.findViewById<View>(com.lorvivik.R.id.navigation_parking).performClick()
        // The guest message and the booked location's name must both be on screen at the same
        // time.
        waitFor { main.shows(app.getString(R.string.msg_yourNotSignedInGuest)) && main.shows(booking.location.name) }
        // The header stands above the list: it covers none of its first row.
        val header = main.findViewById<View>(com.lorvivik.R.id.guestHeader)
        val list = (header.parent as View).findViewById<ViewGroup>(com.lorvivik.R.id.recyclerView)
        // Waits until rows exist and no layout is pending, so the positions compared next are
        // final.
        waitFor { list.childCount > 0 && !list.isLayoutRequested }
        // getLocationInWindow fills in x and then y, so index 1 is the view's top edge in window
        // coordinates.
        fun View.windowTop() = IntArray(2).also { getLocationInWindow(it) }[1]
        // The header's bottom edge must be at or above the first row's top edge.
        assertTrue(header.windowTop() + header.height <= list.getChildAt(0).windowTop())
        main.findViewById<View>(com.lorvivik.R.id.headerSignInButton).performClick()
        // The sign-in activity that the header started for a result is launched, and it must open
        // with a dialog giving the guest message.
        launch(shadowOf(main).nextStartedActivityForResult.intent)
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        assertEquals(app.getString(R.string.msg_yourNotSignedInGuest), dialog.findViewById<TextView>(android.R.id.message).text.toString())
    }

    @Test
    fun forgottenPasswordSendsTheResetEmail() {
        val email = newEmail()
        signUp(email).signedInAccount()
        val activity = launch(LoginScreen.createIntent(app, LoginScreen.LoginMode.SIGN_IN))
        activity.click(R.id.forgotPasswordButton)
        activity.type(R.id.emailEditText, "not-an-email")
        activity.click(R.id.sendButton)
        waitUntil { activity.error(R.id.emailLayout) != null }
        // This form's error is the invalidEmail string, a different resource from the sign-up
        // form's error_invalidEmail.
        assertEquals(app.getString(R.string.invalidEmail), activity.error(R.id.emailLayout))
        activity.type(R.id.emailEditText, email)
        resetTokenSentDuring {
            activity.click(R.id.sendButton)
            waitUntil { activity.findViewById<View>(R.id.returnToSignInButton) != null }
        }
        // Returning to sign-in must bring the sign-in button back in the same activity.
        activity.click(R.id.returnToSignInButton)
        assertNotNull(activity.findViewById<View>(R.id.signInButton))
    }

    @Test
    fun newPasswordFromTheResetLinkSignsIn() {
        val email = newEmail()
        signUp(email).signedInAccount()
        val login = launch(LoginScreen.createIntent(app, LoginScreen.LoginMode.SIGN_IN))
        login.click(R.id.forgotPasswordButton)
        login.type(R.id.emailEditText, email)
        val token = resetTokenSentDuring {
            login.click(R.id.sendButton)
            waitUntil { login.findViewById<View>(R.id.returnToSignInButton) != null }
        }
        // The reset e-mail's link, as the app's deep-link handling reads it.
        val link = (app as MainApplication).appComponent.parseDeepLinkUseCase()
            .parse(ParseDeepLinkUseCase.Params("driverapp://accountreset?email=$email&resettoken=$token")) as SearchState.AccountReset
        val intent = PasswordResetIntents.createIntent(app, link.resetToken, link.email)
        val activity = launch(intent, CreateNewPasswordActivity::class.java)
        activity.type(R.id.newPasswordEditText, "brandnew42")
        // "brandnew4" differs from "brandnew42" by one character, so saving must show the mismatch
        // error and stay open.
        activity.type(R.id.confirmPasswordEditText, "brandnew4")
        activity.click(R.id.saveButton)
        assertEquals(app.getString(R.string.error_password_mismatch), activity.error(R.id.confirmPasswordLayout))
        activity.type(R.id.confirmPasswordEditText, "brandnew42")
        activity.click(R.id.saveButton)
        // Saving with a matching confirmation signs in and returns the account, and the server
        // must then accept the new password.
        assertEquals(email, activity.signedInAccount()?.email)
        assertTrue(serverSignsIn(email, "brandnew42"))
    }

    @Test
    fun googleSignInSignsInThroughTheServer() {
        val email = newEmail()
        val activity = launch(LoginScreen.createIntent(app, LoginScreen.LoginMode.COMBINED))
        // The click is handled by the Google button's inner buttonLayout, so that view is the one
        // clicked.
        activity.findViewById<View>(R.id.googleSignInButton).findViewById<View>(R.id.buttonLayout).performClick()
        idle()
        val request = shadowOf(activity).nextStartedActivityForResult
        // The Google result is delivered back to the activity as a chosen account, and the server
        // then signs in that email.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, GoogleSignInStandIn.accountChosen(email, "Gale", "Google"))
        val account = activity.signedInAccount()
        assertEquals(email, account?.email)
        assertEquals("Gale", account?.firstName)
    }

    @Test
    fun backFromEmailSignInShowsTheLandingAgain() {
        val activity = launch(LoginScreen.createIntent(app, LoginScreen.LoginMode.COMBINED))
        activity.click(R.id.emailSignInButton)
        assertNotNull(activity.findViewById<View>(R.id.signInButton))
        // Back from the email sign-in form must show the landing's buttons again without finishing
        // the activity.
        activity.onBackPressed()
        idle()
        assertNotNull(activity.findViewById<View>(R.id.emailSignInButton))
        assertFalse(activity.isFinishing)
    }
}

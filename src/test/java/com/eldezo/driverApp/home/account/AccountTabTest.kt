/*
 * Robolectric tests that open MainActivity, switch to the ACCOUNT tab, and sign in by email or
 * Google or sign out from it. Each sign-in test first signs out through the logout use case so the
 * tab starts signed out. It then answers the tab's activity-for-result request itself. The email
 * path runs a real LoginActivity and forwards its result code and intent, while the Google path
 * returns a result built by GoogleSignInStandIn.accountChosen. click waits out the buttons'
 * debounce before each tap and runs the posted work after it.
 */
package com.eldezo.driverApp.home.account

import android.app.Activity
import android.app.Application
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.eldezo.driverApp.AccountTestSupport.serverAccount
import com.eldezo.driverApp.AccountTestSupport.setDeviceId
import com.eldezo.driverApp.AccountTestSupport.signedInUser
import com.eldezo.driverApp.AccountTestSupport.waitFor
import com.eldezo.driverApp.AccountTestSupport.waitOnClock
import com.eldezo.driverApp.MainApplication
import com.eldezo.driverApp.login.LoginActivity
import com.eldezo.driverApp.main.MainActivity
import com.eldezo.driverApp.profile.ProfileActivity
import com.eldezo.driverApp.verifyphone.VerifyPhoneActivity
import com.lorvivik.R
import java.time.Duration
import java.util.UUID
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import stubs.googlesignin.GoogleSignInStandIn

/** The ACCOUNT tab from the launcher: signing in from it, and the signed-in user's menu. */
@RunWith(RobolectricTestRunner::class)
class AccountTabTest {

    private val app: Application = RuntimeEnvironment.getApplication()

    /**
     * The component is read once when the test instance is built and shared by its helpers.
     */
    private val component = MainApplication.getAppComponent(app)

    @Before
    fun setUp() = setDeviceId(app)

    /**
     * Blocks until the logout completes, so the next screen sees the signed-out state.
     */
    private fun signOut() = component.logoutUseCase().logout().blockingAwait()

    private fun accountTab(): MainActivity {
        val activity = Robolectric.buildActivity(MainActivity::class.java, MainActivity.newIntent(app)).setup().get()
        // The launcher shows its home screen after its fallback delay; the tabs switch from there.
        waitOnClock { activity.supportFragmentManager.backStackEntryCount > 0 }
        // Switches to the ACCOUNT tab once the home screen is on the back stack.
        activity.findViewById<View>(R.id.navigation_account).performClick()
        return activity
    }

    private fun Activity.click(id: Int) {
        // Past the buttons' debounce.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        // The tap comes only after the clock has moved 600 ms.
        findViewById<View>(id).performClick()
        // Runs whatever the click posted, so callers can read the started activities right away.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * False when the email view is missing, hidden or shows different text.
     */
    private fun MainActivity.showsSignedIn(email: String) =
        findViewById<TextView>(R.id.emailText)?.let { it.isShown && it.text.toString() == email } == true

    @Test
    fun signsInByEmailFromTheSignedOutTab() {
        // A random email keeps this account apart from any account an earlier test created.
        val email = "driver-${UUID.randomUUID()}@example.com"
        // An account whose phone is not verified: after the sign-in the app asks to verify it.
        component.userRepository().createAccountAndLogin(email, "Dana", "Driver", "+16175550123", "secret42", false).blockingLast()
        // The account exists and its password is known, but the tab must start signed out.
        signOut()
        val main = accountTab()
        waitFor { main.findViewById<View>(R.id.emailSignInButton)?.isShown == true }

        main.click(R.id.emailSignInButton)
        val request = shadowOf(main).nextStartedActivityForResult
        assertEquals(LoginActivity::class.java.name, request.intent.component?.className)
        // The real LoginActivity is built from the exact intent the tab sent, so its result goes
        // back to that request.
        val login = Robolectric.buildActivity(LoginActivity::class.java, request.intent).setup().get()
        login.findViewById<EditText>(R.id.emailEditText).setText(email)
        login.findViewById<EditText>(R.id.passwordEditText).setText("secret42")
        login.click(R.id.signInButton)
        // Finishing marks the sign-in done and the result set.
        waitFor { login.isFinishing }
        // The result code and intent come from LoginActivity's shadow and are delivered back to
        // the tab.
        shadowOf(main).receiveResult(request.intent, shadowOf(login).resultCode, shadowOf(login).resultIntent)

        waitFor { main.showsSignedIn(email) }
        // After signing in, the tab starts phone verification for the unverified number.
        assertEquals(VerifyPhoneActivity::class.java.name, shadowOf(main).nextStartedActivityForResult.intent.component?.className)
    }

    @Test
    fun googleSignInFromTheSignedOutTab() {
        val email = "driver-${UUID.randomUUID()}@example.com"
        val main = signInWithGoogle(email)

        waitFor { main.showsSignedIn(email) }
    }

    @Test
    @Config(qualifiers = "en-rGB")
    fun acceptingTheMarketingOfferAfterGoogleSignInOptsTheAccountIn() {
        val email = "driver-${UUID.randomUUID()}@example.com"
        val main = signInWithGoogle(email)
        // Outside the United States the sign-in ends on the marketing offer.
        waitFor { ShadowDialog.getShownDialogs().any { it is MaterialDialog && it.isShowing } }
        // single throws unless exactly one shown dialog is a MaterialDialog. The positive button
        // accepts the offer.
        ShadowDialog.getShownDialogs().filterIsInstance<MaterialDialog>().single().getActionButton(WhichButton.POSITIVE).performClick()

        waitFor { main.showsSignedIn(email) }
        // The opt-in is read back from the server's account.
        waitFor { serverAccount(app).isMarketingAllowed }
    }

    /** Signs out, then chooses the given Google account from the signed-out ACCOUNT tab. */
    private fun signInWithGoogle(email: String): MainActivity {
        signOut()
        val main = accountTab()
        waitFor { main.findViewById<View>(R.id.googleSignInButton)?.isShown == true }

        main.click(R.id.googleSignInButton)
        val request = shadowOf(main).nextStartedActivityForResult
        // Answers the Google request with the chosen account's email and name.
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, GoogleSignInStandIn.accountChosen(email, "Gale", "Google"))
        return main
    }

    @Test
    fun signedInMenuOpensTheProfileAndSignsOut() {
        // signedInUser returns the email of the account it signs in.
        val email = signedInUser(app)
        val main = accountTab()
        waitFor { main.showsSignedIn(email) }

        main.click(R.id.myProfileRow)
        // Opening the profile uses nextStartedActivity, not a result request.
        assertEquals(ProfileActivity::class.java.name, shadowOf(main).nextStartedActivity.component?.className)
        main.click(R.id.signOutButton)
        // Waits until the tab's menu is gone, so the sign-out has finished, then reopens the tab
        // to see the signed-out buttons.
        waitFor { main.findViewById<View>(R.id.navigation_account) != null && main.findViewById<View>(R.id.signOutButton) == null }
        main.findViewById<View>(R.id.navigation_account).performClick()
        waitFor { main.findViewById<View>(R.id.emailSignInButton)?.isShown == true }
    }
}

/*
 * Drives ProfileActivity under Robolectric for an account that `signedInUser` signs in, and checks
 * that edits made in the form reach the server. The test waits for the form to load, types a new
 * first name, phone and password, and saves. It then reads the account back with `serverAccount`
 * and signs in through the user repository with the new password. Every step after the load
 * depends on the form having filled in first.
 */
package com.eldezo.driverApp.profile

import android.app.Application
import android.widget.EditText
import com.eldezo.driverApp.AccountTestSupport.serverAccount
import com.eldezo.driverApp.AccountTestSupport.setDeviceId
import com.eldezo.driverApp.AccountTestSupport.shows
import com.eldezo.driverApp.AccountTestSupport.signedInUser
import com.eldezo.driverApp.AccountTestSupport.waitFor
import com.lorvivik.R
import com.eldezo.driverApp.MainApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import unnamed.ProfileActivityRoute
import unnamed.RequestState

@RunWith(RobolectricTestRunner::class)
class ProfileTest {

    private val app: Application = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() = setDeviceId(app)

    @Test
    fun editedNamePhoneAndPasswordAreKeptByTheServer() {
        val email = signedInUser(app)
        val profile = Robolectric.buildActivity(ProfileActivity::class.java, ProfileActivityRoute.createIntent(app)).setup().get()
        val firstName = profile.findViewById<EditText>(R.id.firstNameEditText)
        // The form fills in after the activity is set up, so this waits until the loaded first
        // name shows. The email check below depends on that load having finished.
        waitFor { firstName.text.toString() == "Dana" }
        assertEquals(email, profile.findViewById<EditText>(R.id.emailEditText).text.toString())

        firstName.setText("Dee")
        profile.findViewById<EditText>(R.id.phoneEditText).setText("(555) 123-4567")
        // The password fields are filled only after this click, in the order the form is used.
        profile.findViewById<android.view.View>(R.id.changePasswordButton).performClick()
        profile.findViewById<EditText>(R.id.newPasswordEditText).setText("newSecret42")
        profile.findViewById<EditText>(R.id.confirmPasswordEditText).setText("newSecret42")
        profile.findViewById<android.view.View>(R.id.saveButton).performClick()

        // This waits for the success message before reading the server, so the save has already
        // finished when the account is fetched.
        waitFor { profile.shows("Your profile has been updated") }
        val kept = serverAccount(app)
        assertEquals("Dee", kept.firstName)
        // The phone was typed as "(555) 123-4567", but the server keeps only its digits.
        assertEquals("5551234567", kept.phoneNumber)
        val users = MainApplication.getAppComponent(app).userRepository()
        // A successful login proves the password change reached the server. `blockingLast` blocks
        // until the login stream gives its final state.
        assertTrue(users.login(email, "newSecret42").blockingLast() is RequestState.Success)
    }
}

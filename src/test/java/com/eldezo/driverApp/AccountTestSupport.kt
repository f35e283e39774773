package com.eldezo.driverApp

import android.app.Activity
import android.app.Application
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import unnamed.RequestState
import unnamed.UserAccount
import java.time.Duration
import java.util.UUID

/** Helpers of the account screens' tests: a signed-in user on the stand-in server, waiting, finding text. */
object AccountTestSupport {

    /** The analytics tracker reads the device id, which Robolectric leaves unset. */
    fun setDeviceId(app: Application) {
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "device-1")
    }

    /** Signs up a new user on the server through the app's repository and signs in; returns the e-mail. */
    fun signedInUser(app: Application): String {
        val users = MainApplication.getAppComponent(app).userRepository()
        val email = "driver-${UUID.randomUUID()}@example.com"
        val created = users.createAccountAndLogin(email, "Dana", "Driver", null, "secret42", false).blockingLast()
        assertTrue(created.toString(), created is RequestState.Success)
        assertTrue(users.login(email, "secret42").blockingLast() is RequestState.Success)
        return email
    }

    /** The account as the server holds it now. */
    fun serverAccount(app: Application): UserAccount =
        (MainApplication.getAppComponent(app).userRepository().loadUserAccountRemote().blockingLast() as RequestState.Success).data

    /** Calls [method] on the running stand-in server, which runs outside Robolectric's class loader. */
    fun onStubServer(method: String, vararg args: Any): Any? {
        val server = ClassLoader.getSystemClassLoader().loadClass("stubserver.ApiServer")
        return server.methods.single { it.name == method }.invoke(server.getMethod("current").invoke(null), *args)
    }

    /** The code the stand-in server sent to the number. */
    fun sentVerificationCode(phone: String): String = onStubServer("sentVerificationCode", phone) as String

    /** Runs the main looper until [done] holds, for at most five seconds. */
    fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(20)
        }
    }

    /**
     * Moves the main clock on a second at a time until [done] holds, for at most 30 s: the launcher shows
     * its home screen after its own delay and background work, and a screen opened before it is replaced.
     */
    fun waitOnClock(done: () -> Boolean) {
        repeat(30) {
            if (done()) return
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            Thread.sleep(100)
        }
    }

    /** Whether a view on the activity's screen shows [text]. */
    fun Activity.shows(text: String): Boolean = window.decorView.anyText { it == text }

    private fun View.anyText(match: (String) -> Boolean): Boolean = when {
        this is TextView && isShown && match(this.text.toString()) -> true
        this is ViewGroup -> (0 until childCount).any { getChildAt(it).anyText(match) }
        else -> false
    }
}

/*
 * Covers the help screen and the refer-and-earn screen, each built under Robolectric after a
 * device ID is set. The help test checks the version text and the intents that the two help items
 * start. The referral test signs a user in and derives the expected link from that user's email.
 * It then checks that the link is shown and that the copy button puts it on the clipboard.
 */
package com.eldezo.driverApp.home.more

import android.app.Application
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import com.eldezo.driverApp.AccountTestSupport.setDeviceId
import com.eldezo.driverApp.AccountTestSupport.shows
import com.eldezo.driverApp.AccountTestSupport.signedInUser
import com.eldezo.driverApp.AccountTestSupport.waitFor
import com.eldezo.driverApp.home.more.help.HelpActivity
import com.eldezo.driverApp.home.more.refer.ReferAndEarnActivity
import com.lorvivik.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.HelpScreen
import java.math.BigInteger
import java.security.MessageDigest

@RunWith(RobolectricTestRunner::class)
class HelpAndReferTest {

    private val app: Application = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() = setDeviceId(app)

    @Test
    fun helpShowsTheVersionAndOpensTheSupportPageAndAnEmailToSupport() {
        val help = Robolectric.buildActivity(HelpActivity::class.java, HelpScreen.createIntent(app)).setup().get()
        assertTrue(help.shows("Version 1.0 (1)"))

        help.findViewById<View>(R.id.itemTwo).performClick()
        // nextStartedActivity takes the started intent off Robolectric's queue, so the next
        // click's intent is read fresh.
        assertEquals(Uri.parse("https://driverapp.example/help"), shadowOf(help).nextStartedActivity.data)

        help.findViewById<View>(R.id.itemOne).performClick()
        // The email item's intent carries the actual email intent in its EXTRA_INTENT extra, so
        // the recipient list is read from that inner intent.
        val email = shadowOf(help).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(listOf("support@driverapp.example"), email.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.toList())
    }

    @Test
    fun referAndEarnShowsTheUsersLinkAndCopiesIt() {
        val email = signedInUser(app)
        val refer = Robolectric.buildActivity(ReferAndEarnActivity::class.java).setup().get()
        // The code is the MD5 digest of the email as lowercase hex. BigInteger(1, …) reads the 16
        // bytes as a positive number, and toString(16) drops leading zeros. For example, a digest
        // whose first byte is 0x0a gives only 31 digits, and padStart restores 32.
        val code = BigInteger(1, MessageDigest.getInstance("MD5").digest(email.toByteArray())).toString(16).padStart(32, '0')
        val link = "https://driverapp.referral.example/r/$code?medium=email"

        // The link is filled in after the screen starts, so it is polled for until it equals the
        // expected text.
        waitFor { refer.findViewById<TextView>(R.id.referralLinkText).text.toString() == link }
        refer.findViewById<View>(R.id.copyLinkButton).performClick()

        val clipboard = app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals(link, clipboard.primaryClip!!.getItemAt(0).text.toString())
        // The confirmation is polled for, because it may appear only after the click has returned.
        waitFor { refer.shows("Your referral link has been copied") }
    }
}

package com.eldezo.driverApp.verifyphone

import android.app.Application
import android.os.Looper
import android.view.View
import com.eldezo.driverApp.AccountTestSupport.sentVerificationCode
import com.eldezo.driverApp.AccountTestSupport.setDeviceId
import com.eldezo.driverApp.AccountTestSupport.signedInUser
import com.eldezo.driverApp.AccountTestSupport.waitFor
import com.eldezo.driverApp.MainApplication
import com.eldezo.driverApp.core.SuccessDialogFragment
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
import unnamed.RequestState
import unnamed.VerifyPhoneIntents
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class FlashConfirmPhoneTest {

    private val app: Application = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() = setDeviceId(app)

    @Test
    fun aMonthlyParkerWithAVerifiedPhoneIsConfirmedAndGoesOnToGateAccess() {
        signedInUser(app)
        val users = MainApplication.getAppComponent(app).userRepository()
        users.sendPhoneVerification("5550001111").blockingLast()
        val code = sentVerificationCode("5550001111")
        val verified = users.submitPhoneVerificationCode("5550001111", code).blockingLast() as RequestState.Success

        val verify = Robolectric.buildActivity(VerifyPhoneActivity::class.java, VerifyPhoneIntents.createIntent(app, isFlashVerification = true)).setup().get()
        verify.findViewById<View>(R.id.sendCodeButton).performClick()
        waitFor { verify.supportFragmentManager.fragments.any { it is SuccessDialogFragment } }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))

        val customerId = verified.data.id.toString()
        assertEquals(customerId, FlashCustomerStore(app).getCustomerId())
        val access = shadowOf(verify).nextStartedActivity
        assertEquals("com.eldezo.driverApp.frictionfree.flashmonthly.FlashMonthlyGateAccessActivity", access.component?.className)
        assertEquals(customerId, access.getStringExtra("extra_customer_id"))
    }
}

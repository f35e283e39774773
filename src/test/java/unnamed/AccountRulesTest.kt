/*
 * Drives the profile, phone-number and verification-code presenters with dynamic proxies standing
 * for their repository and view. The checks look only at the recorded method names: invalid input
 * must produce the matching error calls and no repository request or loader. Every proxy writes to
 * the same calls list, so repository and view calls appear interleaved in the order they happened.
 */
package unnamed

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.lang.reflect.Proxy

/** The checks the account screens make before anything reaches the server. */
@RunWith(RobolectricTestRunner::class)
class AccountRulesTest {

    /**
     * Shared by every proxy a test makes. The tests check that names are present or absent, and in
     * one case their order.
     */
    private val calls = mutableListOf<String>()

    /** A view or repository that records each call by name and answers with a default value. */
    private inline fun <reified T> recording(): T {
        val type = T::class.java
        // Each proxy also implements LifecycleOwner, so a presenter can observe the view's
        // lifecycle. getLifecycle returns a new LifecycleRegistry on every call, bound to the
        // proxy.
        return Proxy.newProxyInstance(type.classLoader, arrayOf(type, LifecycleOwner::class.java)) { proxy, method, _ ->
            calls += method.name
            when (method.returnType) {
                // Methods returning a primitive boolean get false, because a null could not be
                // unboxed for them. Every other method gets null.
                java.lang.Boolean.TYPE -> false
                androidx.lifecycle.Lifecycle::class.java -> LifecycleRegistry.createUnsafe(proxy as LifecycleOwner)
                else -> null
            }
        } as T
    }

    @Test
    fun profileRefusesAnEmptyNameAndAMalformedEmail() {
        val presenter = ProfilePresenter(recording<UserRepository>())
        presenter.attachView(recording<ProfileView>())

        // An empty first name and an email without an at sign in a single save. Both errors are
        // expected, so validation reports each failing field rather than stopping at the first
        // one.
        presenter.onSaveClick("", "Driver", "dana.example.com", "5551234567")

        assertTrue(calls.containsAll(listOf("showFirstNameCannotBeEmptyError", "showInvalidEmailError")))
        // Once validation fails, neither the saving loader nor the account update may be called.
        assertTrue("nothing is sent", "updateUserAccount" !in calls && "showSavingLoader" !in calls)
    }

    @Test
    fun profilePasswordMustBeLongEnoughAndConfirmed() {
        val presenter = ProfilePresenter(recording<UserRepository>())
        presenter.attachView(recording<ProfileView>())

        // Three saves in a row: a password that is too short, two passwords that differ, and an
        // empty pair. The phone field is empty in all three.
        presenter.onSaveClick("Dana", "Driver", "dana@example.com", "", "short", "short")
        presenter.onSaveClick("Dana", "Driver", "dana@example.com", "", "secret42", "secret43")
        presenter.onSaveClick("Dana", "Driver", "dana@example.com", "", "", "")

        // Filtering on the Error suffix checks that each save raised exactly one error, and in
        // this order. The empty phone number adds none.
        assertEquals(
            listOf("showInvalidPasswordError", "showPasswordMismatchError", "showPasswordCannotBeEmptyError"),
            calls.filter { it.endsWith("Error") }
        )
        assertTrue("updateUserAccount" !in calls)
    }

    @Test
    fun phoneNumberMustHaveTenDigitsBeforeACodeIsSent() {
        val presenter = ConfirmPhoneNumberPresenter(recording<UserRepository>())
        presenter.attachView(recording<ConfirmPhoneNumberView>())

        presenter.onNextClick("")
        // This formatted number holds eight digits. The empty input and this short one each give
        // the error, so the count is 2.
        presenter.onNextClick("(555) 123-45")

        assertEquals(2, calls.count { it == "showInvalidPhoneNumberError" })
        assertTrue("sendPhoneVerification" !in calls)
    }

    @Test
    fun verificationCodeIsSubmittedOnlyWhenComplete() {
        val presenter = VerificationCodePresenter(recording<UserRepository>())
        presenter.attachView(recording<VerificationCodeView>())
        presenter.setPhoneNumber("5551234567")

        // Five digits are not a complete code here, so the presenter neither shows loading nor
        // submits.
        presenter.onCodeChanged("12345")

        assertTrue("submitPhoneVerificationCode" !in calls && "showLoading" !in calls)
    }
}

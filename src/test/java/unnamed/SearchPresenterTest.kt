package unnamed

import android.os.Looper
import android.provider.Settings
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import com.eldezo.driverApp.MainApplication
import com.eldezo.driverApp.core.deeplink.InvalidDeepLinkException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The launcher's handling of the link it is opened with, on the app's own graph. */
@RunWith(RobolectricTestRunner::class)
class SearchPresenterTest {

    private val shown = mutableListOf<Destination>()

    private val view = object : ParkingMainView {
        private val registry = LifecycleRegistry(this)
        override fun getLifecycle(): Lifecycle = registry
        override fun navigateTo(deepLink: Destination) {
            shown += deepLink
        }
        override fun navigateToMyParkingFragment() = Unit
        override fun launchOnboardingActivity() = Unit
        override fun showAlert(title: String, message: String) = Unit
        override fun showFailedPaymentDialog(onGoToMyParkingClickListener: () -> Unit) = Unit
    }

    private val presenter = (RuntimeEnvironment.getApplication() as MainApplication).let { app ->
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "device-1")
        SearchPresenter(app.appComponent.parseDeepLinkUseCase(), app.appComponent.analyticsTracker())
    }.apply {
        setView(view)
        start()
    }

    @Test
    fun acceptedLinkSendsTheViewToItsDestination() {
        presenter.updateQuery("driverapp://ticket?id=42&u=abc")
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf<Destination>(SearchState.Booking(42L, "abc")), shown)
        assertEquals(SearchState.Booking(42L, "abc"), presenter.observeState().value)
    }

    @Test
    fun rejectedLinkThrowsAndShowsNothing() {
        try {
            presenter.updateQuery("driverapp://unknown")
            fail("accepted")
        } catch (expected: InvalidDeepLinkException) {
        }
        assertEquals(emptyList<Destination>(), shown)
        assertNull(presenter.observeState().value)
    }

    @Test
    fun pausedViewIsNotNavigated() {
        presenter.submitSearch()
        presenter.updateQuery("driverapp://myparking")
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(emptyList<Destination>(), shown)
    }
}

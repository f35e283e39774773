/*
 * Builds a SearchPresenter from the app graph's deep-link parser, analytics tracker and version
 * use case, and starts it against a view whose lifecycle never leaves its initial state. A deep
 * link typed as the query must produce no navigation, even after the main looper has run its
 * pending tasks.
 */
package unnamed

import android.os.Looper
import android.provider.Settings
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import com.eldezo.driverApp.MainApplication
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The launcher's link handling on the app's own graph: a paused launcher is sent nowhere. */
@RunWith(RobolectricTestRunner::class)
class SearchPresenterTest {

    private val shown = mutableListOf<Destination>()

    private val view = object : ParkingMainView {
        // A registry made this way starts at INITIALIZED, and nothing here moves it on, so the
        // view never counts as resumed.
        private val registry = LifecycleRegistry(this)
        override fun getLifecycle(): Lifecycle = registry
        // Every destination requested is kept; the test expects none.
        override fun navigateTo(deepLink: Destination) {
            shown += deepLink
        }
        override fun navigateToMyParkingFragment() = Unit
        override fun launchOnboardingActivity() = Unit
        override fun showAlert(title: String, message: String) = Unit
        override fun showFailedPaymentDialog(onGoToMyParkingClickListener: () -> Unit) = Unit
        override fun showStatusMessage(stringId: Int) = Unit
    }

    private val presenter = (RuntimeEnvironment.getApplication() as MainApplication).let { app ->
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "device-1")
        // ANDROID_ID is set before anything is taken from the app graph.
        SearchPresenter(app.appComponent.parseDeepLinkUseCase(), app.appComponent.analyticsTracker(), app.appComponent.appVersionUseCase())
    }.apply {
        // Both calls run in the initialiser, so every test starts with a started presenter
        // attached to the view.
        setView(view)
        start()
    }

    @Test
    fun pausedViewIsNotNavigated() {
        // The search is submitted first, and the link then arrives as a query update.
        presenter.submitSearch()
        presenter.updateQuery("driverapp://myparking")
        // Runs work posted to the main thread, so any navigation that would be delivered has
        // happened before the check.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(emptyList<Destination>(), shown)
    }
}

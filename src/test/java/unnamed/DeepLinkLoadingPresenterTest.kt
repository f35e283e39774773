/*
 * Takes the presenter from a fragment component built on the app graph and feeds it links parsed
 * by the app's ParseDeepLinkUseCase. Every navigation call it makes on a proxied AppNavigator is
 * recorded. Tab links navigate at once. An event link loads the event and its venue off the main
 * thread, so waitFor runs the main looper until the expected call shows up or ten seconds pass.
 */
package unnamed

import android.os.Looper
import android.provider.Settings
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import com.eldezo.driverApp.MainApplication
import com.eldezo.driverApp.core.data.usecase.ParseDeepLinkUseCase
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The deep-link loading screen's presenter on the app's graph: a link that ParseDeepLinkUseCase
 * accepts goes where the presenter sends the screen (the screen itself waits for the tab host).
 */
@RunWith(RobolectricTestRunner::class)
class DeepLinkLoadingPresenterTest {

    /**
     * Properties initialise in declaration order, so ANDROID_ID is set before the presenter below
     * is built from the graph.
     */
    private val app = (RuntimeEnvironment.getApplication() as MainApplication).also {
        Settings.Secure.putString(it.contentResolver, Settings.Secure.ANDROID_ID, "device-1")
    }
    /**
     * A new fragment component for each test instance, sharing the application's app component.
     */
    private val presenter = DaggerFragmentComponent.builder().appComponent(app.appComponent).build().viewEventListener()
    /**
     * Arguments are kept with each name so the event test can read the venue and event that were
     * passed to the map.
     */
    private val calls = mutableListOf<kotlin.Pair<String, List<Any?>>>()

    /** The screen as the presenter drives it: each navigation it asks for is kept. */
    private val screen: AppNavigator = run {
        // Created on the first getLifecycle call and reused afterwards, so the presenter always
        // sees the same registry.
        var lifecycle: LifecycleRegistry? = null
        // Apart from getLifecycle and hasLocationPermission, which answers false, every method is
        // recorded with its arguments and returns null.
        Proxy.newProxyInstance(javaClass.classLoader, arrayOf(AppNavigator::class.java)) { proxy, method, args ->
            when (method.name) {
                "getLifecycle" -> lifecycle ?: LifecycleRegistry.createUnsafe(proxy as LifecycleOwner).also {
                    // Moved straight to RESUMED. SearchPresenterTest shows a view left at its
                    // initial lifecycle state receiving no navigation.
                    it.currentState = Lifecycle.State.RESUMED
                    lifecycle = it
                }
                "hasLocationPermission" -> false
                else -> calls.add(method.name to (args?.toList() ?: emptyList())).let { null }
            }
        } as AppNavigator
    }

    private fun open(link: String) {
        // Parsing runs synchronously, and its result goes straight to the presenter as an event.
        presenter.onEvent(app.appComponent.parseDeepLinkUseCase().parse(ParseDeepLinkUseCase.Params(link)))
    }

    @Test
    fun tabLinksGoToTheirTabsAndTheFirstLinkOpensOnboardingOnce() {
        presenter.attachView(screen)

        open("driverapp://myparking")
        open("driverapp://account")

        // Onboarding is launched after the first navigation only; the second link does not launch
        // it again.
        assertEquals(listOf("navigateToMyParking", "launchOnboardingActivity", "navigateToAccount"), calls.map { it.first })
    }

    @Test
    fun anEventLinkOpensTheMapAtItsVenueAndAnUnknownEventEndsWithTheError() {
        presenter.attachView(screen)

        open("driverapp://event?id=7001")
        waitFor("navigateToMap")
        // navigateToMap receives the venue first and the event second.
        val (venue, event) = calls.first { it.first == "navigateToMap" }.second
        assertEquals(7001L, (event as EventModel).id)
        // The venue handed over is the one the event names.
        assertEquals(event.venueId, (venue as VenueModel).id)

        calls.clear()
        // For an unknown event id the loading screen is popped before the error message appears.
        open("driverapp://event?id=999999")
        waitFor("showDefaultErrorMessage")
        assertEquals(listOf("popFragment", "showDefaultErrorMessage"), calls.map { it.first })
    }

    private fun waitFor(call: String) {
        // Ten-second deadline. Each pass runs the pending main-looper tasks, then sleeps 20 ms so
        // background work can post its result.
        val end = System.currentTimeMillis() + 10_000
        while (calls.none { it.first == call } && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        // On failure the message lists every call seen so far.
        assertTrue("$call not called: $calls", calls.any { it.first == call })
    }
}

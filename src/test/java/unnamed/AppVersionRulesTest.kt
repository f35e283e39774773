/*
 * Writes a disallowed-version record to the store and runs the app graph's version use case to
 * completion. It checks that the stored record is reported first as Invalid with its three
 * strings, and that Valid follows once the fetched rules replace it.
 */
package unnamed

import com.eldezo.driverApp.MainApplication
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The version rules on the app's own graph, against the stand-in server's rules, which allow this build. */
@RunWith(RobolectricTestRunner::class)
class AppVersionRulesTest {

    private val app = RuntimeEnvironment.getApplication() as MainApplication

    @Test
    fun keptMinimumAboveThisBuildAlertsUntilTheFetchedRulesReplaceIt() {
        DisallowedVersionStore(app).apply {
            // createdAt is set one above this build's version code. The other three strings are
            // what the Invalid state is expected to carry back.
            createdAt = NetworkUtils.versionCode(app) + 1
            name = "Too old"
            label = "Update to go on"
            token = "market://details"
        }

        // toList waits for the stream to complete, so execute must finish after its emissions. The
        // order asserted is the stored state first, then the fetched one.
        val states = app.appComponent.appVersionUseCase().execute().toList().blockingGet()

        assertEquals(listOf(AppVersionState.Invalid("Too old", "Update to go on", "market://details"), AppVersionState.Valid), states)
    }
}

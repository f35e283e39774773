/*
 * Checks the clicks() extension on View: each performClick gives one value to the test observer,
 * and disposing the observer removes the click listener while keeping the values already received.
 */
package unnamed

import android.app.Application
import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The screens' buttons reach their presenters through View.clicks(). */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ViewClicksTest {

    @Test
    fun emitsEachClickUntilDisposed() {
        val view = View(RuntimeEnvironment.getApplication())
        // Subscribing through test() sets the view's click listener.
        val observer = view.clicks().test()
        view.performClick()
        view.performClick()
        observer.assertValueCount(2)
        observer.dispose()
        // Disposing must unregister the listener, so the view reports no click listeners.
        assertFalse(view.hasOnClickListeners())
        // The two values received before disposal are still there.
        assertEquals(2, observer.values().size)
    }
}

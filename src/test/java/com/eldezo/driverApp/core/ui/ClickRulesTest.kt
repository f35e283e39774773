/*
 * Checks two guards against double taps under Robolectric: a view's debounced click listener,
 * timed on the shadow system clock, and a progress button that drops clicks while loading. Each
 * test counts clicks in a local variable and asserts the count after each performClick.
 */
package com.eldezo.driverApp.core.ui

import android.view.ContextThemeWrapper
import android.view.View
import com.lorvivik.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowSystemClock
import unnamed.setOnDebouncedClickListener
import java.time.Duration

/** The rules that keep one tap from starting a job twice. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ClickRulesTest {

    /**
     * Views are built in this themed context, so theme attributes they read resolve against
     * AppTheme.
     */
    private val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)

    @Test
    fun debouncedClickDropsASecondClickWithinHalfASecond() {
        val view = View(context)
        var clicks = 0
        view.setOnDebouncedClickListener { clicks++ }

        view.performClick()
        // 499 ms after the first click is still inside the window, so the count stays 1; one more
        // millisecond reaches 500 ms and the next click counts.
        ShadowSystemClock.advanceBy(Duration.ofMillis(499))
        view.performClick()
        assertEquals(1, clicks)

        ShadowSystemClock.advanceBy(Duration.ofMillis(1))
        view.performClick()
        assertEquals(2, clicks)
    }

    @Test
    fun progressButtonIgnoresClicksWhileLoading() {
        val button = MaterialProgressButton(context)
        var clicks = 0
        button.setOnClickListener { clicks++ }

        button.startLoading()
        button.performClick()
        assertEquals(0, clicks)

        button.stopLoading()
        button.performClick()
        assertEquals(1, clicks)
    }
}

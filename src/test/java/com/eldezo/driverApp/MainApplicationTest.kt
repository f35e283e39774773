/*
 * Checks under Robolectric that starting MainApplication registers two notification channels and
 * shares the SDK's token manager as the component's session, and that a tracked event reaches the
 * Room database arrive_analytics_db. Both tests use the application Robolectric already created.
 */
package com.eldezo.driverApp

import android.app.NotificationManager
import android.content.Context
import android.provider.Settings
import org.robolectric.RuntimeEnvironment
import androidx.room.Room
import com.ixlarix.android.baseapp.analytics.database.AnalyticsDatabase
import com.ixlarix.android.sdk.Arrive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainApplicationTest {

    @Test
    fun startInjectsTheAppAndRunsItsInitializers() {
        val app = RuntimeEnvironment.getApplication() as MainApplication
        val notifications = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // getNotificationChannel returns null for an unregistered id, so these ids must match the
        // app's own.
        assertNotNull(notifications.getNotificationChannel("parking_and_payment_updates_channel"))
        assertNotNull(notifications.getNotificationChannel("location_assistance"))
        // The SDK is started, and the app's session is the SDK's own token store.
        assertSame(Arrive.configuration.authenticatedTokenManager, app.appComponent.getSession())
    }

    @Test
    fun trackedEventsAreCachedForSending() {
        val app = RuntimeEnvironment.getApplication() as MainApplication
        // A device has an id; the test host has none until it is given one.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "device-1")
        app.appComponent.analyticsTracker().trackEvent("page-1", "Click", "Home", "Tab", "Search", "Button", 2, hashMapOf("tab" to "home"))
        // A second Room handle on the tracker's database file; main-thread queries let the test
        // read it directly.
        val events = Room.databaseBuilder(app, AnalyticsDatabase::class.java, "arrive_analytics_db").allowMainThreadQueries().build().analyticsDao()
        // Polls at most 50 times, sleeping 100 ms after each empty read; first fails if nothing
        // arrives, and single fails if more than one event is cached.
        val cached = (1..50).asSequence()
            .map { events.getLatestEvents(10).blockingGet().also { if (it.isEmpty()) Thread.sleep(100) } }
            .first { it.isNotEmpty() }
            .single().trackingEvent
        // The position argument 2 is expected back as the property value "2".
        assertEquals(listOf("page-1", "Click", "Search", "2"), listOf(cached.uuid, cached.eventName, cached.objectName, cached.properties!!.first { it.name == "position" }.value))
    }
}

/*
 * Sends the app the broadcast raised when a push notification is opened, carrying a link and a
 * message variant id. It then checks both results: an ACTION_VIEW activity for that link is
 * started from the application, and a PushNotificationClicked event with the variant as a property
 * is stored in the analytics database. The event is read back through Room by the database's file
 * name, polling up to 50 times with 100 ms sleeps, because it may be stored after the broadcast
 * has been handled.
 */
package com.eldezo.driverApp.core

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.provider.Settings
import androidx.room.Room
import com.eldezo.driverApp.MainApplication
import com.ixlarix.android.baseapp.analytics.database.AnalyticsDatabase
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BrazeBroadcastReceiverTest {

    @Test
    fun openedNotificationIsTrackedAndOpensItsLink() {
        val app = RuntimeEnvironment.getApplication() as MainApplication
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "device-1")
        app.sendBroadcast(
            Intent("${app.packageName}.intent.APPBOY_NOTIFICATION_OPENED")
                .setPackage(app.packageName)
                .putExtra("uri", "driverapp://myparking")
                .putExtra("extra", Bundle().apply { putString("message_variant_id", "v7") })
        )
        // Idling the main looper delivers the broadcast to its receiver.
        shadowOf(Looper.getMainLooper()).idle()

        val opened = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals(Uri.parse("driverapp://myparking"), opened.data)
        // Opens a separate Room handle on the same database file to read what the app wrote.
        val events = Room.databaseBuilder(app, AnalyticsDatabase::class.java, "arrive_analytics_db")
            .allowMainThreadQueries().build().analyticsDao()
        // Polls until a read returns at least one event. single() then requires exactly one.
        val event = (1..50).asSequence()
            .map { events.getLatestEvents(10).blockingGet().also { if (it.isEmpty()) Thread.sleep(100) } }
            .first { it.isNotEmpty() }
            .single().trackingEvent
        assertEquals("PushNotificationClicked", event.eventName)
        assertEquals("v7", event.properties!!.single { it.name == "message_variant_id" }.value)
    }
}

package com.eldezo.driverApp

import android.app.NotificationManager
import android.content.Context
import org.robolectric.RuntimeEnvironment
import com.ixlarix.android.sdk.Arrive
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
        assertNotNull(notifications.getNotificationChannel("parking_and_payment_updates_channel"))
        assertNotNull(notifications.getNotificationChannel("location_assistance"))
        // The SDK is started, and the app's session is the SDK's own token store.
        assertSame(Arrive.configuration.authenticatedTokenManager, app.appComponent.getSession())
    }
}

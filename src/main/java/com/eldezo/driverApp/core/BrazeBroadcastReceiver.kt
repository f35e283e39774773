/*
 * Handles Braze push-open broadcasts by logging a PushNotificationClicked analytics event and then
 * passing the intent to BrazeNotifications to handle the open.
 */
package com.eldezo.driverApp.core

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.eldezo.driverApp.MainApplication
import unnamed.BrazeNotifications

class BrazeBroadcastReceiver : BroadcastReceiver(){

    override fun onReceive(context: Context, intent: Intent) {
        // Only the notification-opened action prefixed with this app's package name is handled;
        // every other action is ignored.
        if (context.packageName + ".intent.APPBOY_NOTIFICATION_OPENED" == intent.action) {
            val bundle = intent.getBundleExtra("extra")

            // The variant id is added only when the extras bundle exists and holds a non-empty
            // value; otherwise the event is sent with no properties.
            val params: HashMap<String, String> = HashMap<String, String>().apply {
                bundle?.getString("message_variant_id", "")?.let {
                    if (it.isNotEmpty()) {
                        put("message_variant_id", it)
                    }
                }
            }

            // Sent with blank uuid and page fields because a receiver belongs to no page view.
            MainApplication.getAppComponent(context).analyticsTracker().trackEvent(
                uuid = "",
                eventType = "PushNotificationClicked",
                pageName = "",
                pageType = "",
                objectName = "Push Notification",
                objectType = "AnalyticsEvent",
                properties = params
            )

            BrazeNotifications.handleNotificationOpened(context, intent)
        }
    }
}

/*
 * Checks the ticket-ending alarm and notification against Android's AlarmManager and
 * NotificationManager shadows. A boot broadcast to BootReceiver schedules an alarm for an open
 * ticket. Sending the alarm's saved intent posts the notification without moving the clock. A
 * closed ticket gets no alarm after boot.
 */
package com.eldezo.driverApp.frictionfree

import android.app.AlarmManager
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import com.eldezo.driverApp.AccountTestSupport
import com.eldezo.driverApp.MainApplication
import com.eldezo.driverApp.core.notifications.TicketEndingBroadcastReceiver
import com.eldezo.driverApp.profile.core.BootReceiver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.RequestState
import java.time.ZonedDateTime

/** The ticket-ending notification: scheduled from the kept tickets, posted by the alarm, scheduled again after a reboot. */
@RunWith(RobolectricTestRunner::class)
class TicketEndingNotificationTest {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * Shadows of the system services, read to see what the app scheduled and posted.
     */
    private val alarms = shadowOf(app.getSystemService(Context.ALARM_SERVICE) as AlarmManager)
    private val notifications = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)

    /**
     * Waits until any alarm is scheduled, without consuming it.
     */
    private fun waitForAlarm() = AccountTestSupport.waitFor { alarms.peekNextScheduledAlarm() != null }

    @Test
    fun bootSchedulesTheAlarmAndTheAlarmPostsTheNotification() {
        AccountTestSupport.setDeviceId(app)
        AccountTestSupport.signedInUser(app)
        val tickets = MainApplication.getAppComponent(app).ticketsRepository()
        val ticket = TicketsRepositoryTest.buyTicket(tickets, "3002", TicketsRepositoryTest.savedCard(), index = 1)
        // Buying alone schedules no alarm; the boot broadcast below does.
        assertNull(alarms.peekNextScheduledAlarm())

        app.sendBroadcast(Intent(app, BootReceiver::class.java).setAction(Intent.ACTION_BOOT_COMPLETED))
        waitForAlarm()
        val alarm = alarms.peekNextScheduledAlarm()!!
        val end = ZonedDateTime.parse(ticket.getScheduledEndQuote()!!.maxEnd)
        // The alarm fires 15 minutes before the ticket's end, for example at 09:45 for an end at
        // 10:00, in epoch milliseconds.
        assertEquals(end.minusMinutes(15).toInstant().toEpochMilli(), alarm.triggerAtTime)

        // The alarm's PendingIntent holds the broadcast to send, and it names the ticket by id.
        val fired = shadowOf(alarm.operation).savedIntent
        assertEquals(ticket.id, fired.getLongExtra(TicketEndingBroadcastReceiver.EXTRA_TICKET_ID, -1))
        // Sending it directly stands for the alarm firing.
        app.sendBroadcast(fired)
        AccountTestSupport.waitFor { notifications.allNotifications.isNotEmpty() }
        val posted = notifications.allNotifications.single()
        assertEquals(app.getString(com.lorvivik.R.string.title_yourParkingWillEndIn15Minutes), shadowOf(posted).contentTitle)
        assertEquals("driverapp://open_ticket?id=${ticket.id}", shadowOf(posted.contentIntent).savedIntent.dataString)
    }

    @Test
    fun closedTicketsGetNoAlarmAfterBoot() {
        AccountTestSupport.setDeviceId(app)
        AccountTestSupport.signedInUser(app)
        val tickets = MainApplication.getAppComponent(app).ticketsRepository()
        val card = TicketsRepositoryTest.savedCard()
        val ticket = TicketsRepositoryTest.buyTicket(tickets, "3002", card)
        assertTrue(tickets.closeTicket(ticket.id).blockingLast() is RequestState.Success)
        // Closing the ticket also removes it from the local store, so the boot broadcast finds no
        // open ticket.
        assertTrue(tickets.loadTicketsLocalSingle().blockingGet().isEmpty())

        app.sendBroadcast(Intent(app, BootReceiver::class.java).setAction(Intent.ACTION_BOOT_COMPLETED))
        AccountTestSupport.waitFor { true }
        // No event can be waited for when nothing is scheduled, so the test waits a fixed 300 ms
        // before checking that no alarm or notification exists.
        Thread.sleep(300)
        assertNull(alarms.peekNextScheduledAlarm())
        assertTrue(notifications.allNotifications.isEmpty())
    }
}

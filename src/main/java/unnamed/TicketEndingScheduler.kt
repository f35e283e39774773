/*
 * Loads the locally stored tickets and keeps those that pass the TicketUtils checks and have a
 * scheduled end. It then sets one exact wake-up alarm 15 minutes before the earliest end that lies
 * more than 15 minutes ahead. Each run first cancels the pending alarm, so if no ticket qualifies,
 * nothing stays scheduled. When fromBoot is set, tickets ending within 15 minutes are notified at
 * once.
 */
package unnamed

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build

import com.ixlarix.android.sdk.ticket.Ticket
import com.eldezo.driverApp.core.notifications.TicketEndingBroadcastReceiver

import io.reactivex.Completable

import java.time.ZonedDateTime

class TicketEndingScheduler(
    context: Context,
    private val ticketsRepository: TicketsRepository) : GenericBase<TicketEndingScheduler.Params>() {
    private val appContext: Context = context
    private val alarmManager: AlarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager

    data class Params(val fromBoot: Boolean)

    private fun cancelAlarm() {
        val intent = Intent(appContext, TicketEndingBroadcastReceiver::class.java)
        /**
         * Request code 1000 and the receiver class match those in scheduleAlarm, so this cancels
         * that alarm; intent extras play no part in PendingIntent matching.
         */
        val pendingIntent = PendingIntent.getBroadcast(appContext, 1000, intent, PendingIntent.FLAG_UPDATE_CURRENT or
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) PendingIntent.FLAG_IMMUTABLE else 0)

        alarmManager.cancel(pendingIntent)
    }

    private fun getEndTime(ticket: Ticket): ZonedDateTime {
        // The !! holds because execute passes only tickets that pass hasEndTime; if maxEnd is text
        // that ZonedDateTime.parse rejects, this throws.
        val end = ticket.getScheduledEndQuote()!!.maxEnd
        return ZonedDateTime.parse(end)
    }

    private fun findEndingSoon(tickets: List<Ticket>): List<Ticket> {
        // A ticket is kept if it ends before now plus 15 minutes and DateTimeUtils.isInFuture
        // accepts its end; at 10:00, an end of 10:10 is kept and 10:20 is not.
        val endingSoon = ZonedDateTime.now().plusMinutes(15)
        return mutableListOf<Ticket>().apply {
            for (ticket in tickets) {
                val end = getEndTime(ticket)
                if (end.isBefore(endingSoon)
                    && DateTimeUtils.isInFuture(end)) {
                    add(ticket)
                }
            }
        }
    }

    private fun findEarliestEnding(tickets: List<Ticket>): Ticket? {
        val time = ZonedDateTime.now().plusMinutes(15)
        var result: Ticket? = null

        for (ticket in tickets) {
            val end = getEndTime(ticket)
            if (end.isAfter(time)
                && result?.let { getEndTime(it) }?.isAfter(end) != false) {
                result = ticket
            }
        }

        return result
    }

    private fun scheduleAlarm(ticket: Ticket) {
        val intent = Intent(appContext, TicketEndingBroadcastReceiver::class.java).apply {
            putExtra("extra_ticket_id", ticket.id)
        }
        val pendingIntent = PendingIntent.getBroadcast(appContext, 1000, intent, PendingIntent.FLAG_UPDATE_CURRENT or
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) PendingIntent.FLAG_IMMUTABLE else 0)
        // The chosen end is more than 15 minutes away, so the trigger is in the future: an end of
        // 10:20 fires at 10:05.
        val triggerTime = getEndTime(ticket).minusMinutes(15).toEpochMillis()

        alarmManager.setExact(AlarmManager.RTC_WAKEUP, triggerTime, pendingIntent)
    }

    private fun hasEndTime(ticket: Ticket): Boolean {
        return ticket.getScheduledEndQuote()?.maxEnd != null
    }

    private fun handleTickets(fromBoot: Boolean, tickets: List<Ticket>) {
        cancelAlarm()

        if (tickets.isNotEmpty()) {
            if (fromBoot) {
                val endingSoon = findEndingSoon(tickets)
                for (ticket in endingSoon) {
                    showTicketNotification(appContext, ticket.id)
                }
            }

            findEarliestEnding(tickets)?.let {
                scheduleAlarm(it)
            }
        }
    }

    /**
     * Errors from loading, or from parsing an end time inside doOnSuccess, end the Completable
     * with that error; the ticket list itself is dropped.
     */
    override fun execute(params: TicketEndingScheduler.Params): Completable {
        return ticketsRepository.loadTicketsLocalSingle()
                .map { tickets -> mutableListOf<Ticket>().apply {
                        for (ticket in tickets) {
                            if (TicketUtils.isOslTicket(ticket)
                                && TicketUtils.isOpen(ticket)
                                && hasEndTime(ticket)) {
                                add(ticket)
                            }
                        }
                    }
                }
                .doOnSuccess { tickets -> handleTickets(params.fromBoot, tickets) }
                .flatMapCompletable { Completable.complete() }
    }
}

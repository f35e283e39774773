/*
 * Handles a ticket-ending broadcast by showing the notification for the ticket id in the intent.
 * It then runs the ticket-ending scheduler use case on io threads while goAsync keeps the
 * broadcast pending.
 */
package com.eldezo.driverApp.core.notifications

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.eldezo.driverApp.MainApplication
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import unnamed.TicketEndingScheduler
import unnamed.showTicketNotification

class TicketEndingBroadcastReceiver : BroadcastReceiver() {

    @Inject
    lateinit var ticketNotificationUseCase: TicketEndingScheduler
    override fun onReceive(context: Context, intent: Intent) {

        // -1 marks a missing extra, so the notification is skipped but the use case still runs.
        val ticketId = intent.getLongExtra(EXTRA_TICKET_ID, -1L)
        if (ticketId != -1L) {
            showTicketNotification(context, ticketId)
        }

        // Keep the receiver alive until the use case completes
        val disposable = CompositeDisposable()
        val pendingResult = goAsync()

        val app = context.applicationContext as MainApplication
        // Injection has to happen here, before ticketNotificationUseCase is read, because the
        // lateinit field is unset until then.
        app.appComponent.inject(this)
        ticketNotificationUseCase.execute(TicketEndingScheduler.Params(false))
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe({
                // Both the success path and the error path finish the pending result, so the
                // broadcast is released once the stream terminates either way.
                disposable.dispose()
                pendingResult.finish()
            }, {
                disposable.dispose()
                pendingResult.finish()
            }).addTo(disposable)
    }

    companion object {
        const val EXTRA_TICKET_ID = "extra_ticket_id"
    }
}

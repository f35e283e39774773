/*
 * Schedules ticket-ending notifications again after the device boots, ignoring every other intent.
 * It builds a receiver component from the application's app component and injects the scheduler.
 * It then runs the scheduler on the io thread while goAsync keeps the broadcast open.
 */
package com.eldezo.driverApp.profile.core

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.eldezo.driverApp.MainApplication

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

import unnamed.DaggerReceiverComponent
import unnamed.TicketEndingScheduler

public class BootReceiver: BroadcastReceiver() {

    /**
     * Set only by the inject call in onReceive, so reading it before injection throws.
     */
    @Inject
    lateinit var ticketNotificationUseCase: TicketEndingScheduler

    /**
     * Both subscribe callbacks call this, so the broadcast is released whether scheduling succeeds
     * or fails.
     */
    private fun disposeAndFinish(disposables: CompositeDisposable, pendingResult: PendingResult) {
        disposables.dispose()
        pendingResult.finish()
    }

    override fun onReceive(context: Context, intent: Intent) {
        val disposables = CompositeDisposable()
        if (Intent.ACTION_BOOT_COMPLETED == intent.action) {
            // Keeps the broadcast alive until the asynchronous work has finished
            val pendingResult = goAsync()

            // Requires the application context to be MainApplication, and must run before the
            // field is read below.
            DaggerReceiverComponent.builder()
                .appComponent((context.applicationContext as MainApplication).appComponent)
                .build().inject(this)

            val disposable: Disposable = ticketNotificationUseCase
                .execute(TicketEndingScheduler.Params(true))
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe({
                    // Disposing and finishing here releases the broadcast held open by goAsync
                    // only after the scheduling call emits or fails.
                    disposeAndFinish(disposables, pendingResult)
                }, {
                    disposeAndFinish(disposables, pendingResult)
                })

            // If a callback already ran, the composite is disposed and adding disposes this
            // subscription at once.
            disposable.addTo(disposables)
        }
    }
}

package unnamed

import android.app.Notification
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Binder
import android.os.Build
import android.os.IBinder

import com.estimote.scanning_plugin.packet_provider.service.PacketProviderWrapperService

import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.functions.Cancellable

/**
 * Starts the [PacketProviderWrapperService] in the foreground and binds to it.
 */
class ForegroundNotifier(private val context: Context, private val notification: Notification) {
    /**
     * The same key is used both to write the extra and to read it back in
     * getNotificationFromIntent.
     */
    private val notificationKey = "NOTIFICATION"
    data class LocalBinder(val service: PacketProviderWrapperService) : Binder()

    private val logger = ClassIdFactory.fromClass(ForegroundNotifier::class.java)

    /**
     * A shared stream of the packet provider obtained by binding to the service.
     */
    val packetProviderLoader: Observable<PacketRequest> = Observable.create(
        ObservableOnSubscribe<PacketRequest> { emitter ->
            startService(context, notification)
            val connection = newServiceConnection(emitter)
            /**
             * Registered before bindService, so disposing the stream after binding always unbinds
             * the connection.
             */
            emitter.setCancellable(
                Cancellable {
                    logger.onSuccess("Unbinding from the foreground service.")
                    context.unbindService(connection)
                }
            )
            /**
             * BIND_AUTO_CREATE creates the service if it is not already running.
             */
            context.bindService(Intent(context, PacketProviderWrapperService::class.java), connection, Context.BIND_AUTO_CREATE)
        }).z0().p1()


    @Suppress("NOTHING_TO_INLINE")
    private inline fun newServiceConnection(emitter: ObservableEmitter<PacketRequest>): ServiceConnection = EmitterServiceConnection(emitter)

    private fun startService(context: Context, notification: Notification) {
        val intent = Intent(context, PacketProviderWrapperService::class.java)
                .putExtra(notificationKey, notification)

        // From Android O, a service started this way must call startForeground promptly, or the
        // system stops the app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent)
        } else {
            context.startService(intent)
        }
    }

    /**
     * Retrieves the notification stored in the given intent.
     *
     * @param [intent] an intent containing a notification under the [notificationKey].
     * @return a notification or null if the intent does not contain a notification under the [notificationKey]
     */
    fun getNotificationFromIntent(intent: Intent?): Notification? {
        // Returns null when the intent or its extras are null.
        return intent?.extras?.getParcelable(notificationKey)
    }


    /**
     * A [ServiceConnection] instance that emits a packet provider when the [onServiceConnected] method is invoked.
     *
     * @param emitter the emitter that receives the bound service
     */
   private class EmitterServiceConnection(private val emitter: ObservableEmitter<PacketRequest>) : ServiceConnection {
        override fun onServiceDisconnected(name: ComponentName?) {
            // TODO: This means that there was a disconnect, need to handle that properly.
        }

        override fun onServiceConnected(name: ComponentName, binder: IBinder) {
            // Assumes the service returns a LocalBinder; any other binder throws
            // ClassCastException.
            emitter.onNext((binder as LocalBinder).service)
        }
    }
}

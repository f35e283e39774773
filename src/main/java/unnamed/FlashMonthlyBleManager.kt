package unnamed

import android.content.Context
import android.os.Parcelable
import com.seltenex.flashaccess.CheckInTransientResponse
import com.seltenex.flashaccess.CheckOutTransientResponse
import com.seltenex.flashaccess.FlashGateManager
import java.util.UUID
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeout

/**
 * Opens Flash monthly garages over Bluetooth through [FlashGateManager] and
 * reports the SDK's success or error back to the calling coroutine.
 */
object FlashMonthlyBleManager {

    /**
     * Opens a Flash monthly garage (via BLE).
     *
     * @param context context used to initialize the SDK
     * @param bluetoothId UUID string passed to checkInOutMonthly
     *
     * @return true on success (SDK reported success); throws on SDK error or after a 20 second timeout.
     */
    suspend fun openMonthly(
        context: Context,
        bluetoothId: String
    ): Boolean = withTimeout(20_000L) {
        // When the 20 s timeout fires, this coroutine is cancelled, which triggers the
        // invokeOnCancellation release below.
        suspendCancellableCoroutine { cont ->

            val manager = FlashGateManager()

            val listener = object : FlashGateManager.FlashGateManagerListener {

                override fun onServiceInitialized() {
                    // After initialize, connect and request the monthly check-in/out.
                    manager.connect()
                    // bluetoothId must be a valid UUID string, because UUID.fromString throws on
                    // anything else.
                    manager.checkInOutMonthly(UUID.fromString(bluetoothId))
                }

                override fun onStatusSuccess() {
                    // SDK resources are released before the caller resumes, in both the success
                    // and the error path.
                    release(manager)
                    // A resume after cancellation, such as after the timeout, is ignored by the
                    // cancellable continuation.
                    cont.resume(true, null)
                }

                override fun onStatusError(message: String) {
                    release(manager)
                    // The SDK message is wrapped in a plain Throwable, which openMonthly then
                    // throws to its caller.
                    cont.resumeWithException(Throwable(message))
                }

                // The monthly flow uses only init, success and error, so the other callbacks are
                // intentionally empty.
                override fun onTicket(ticket: String?) {
                }

                override fun onTransientTicket(ticket: String?) {
                }

                override fun onPricePresented(price: Double) {
                }

                override fun onRateAccepted() {
                }

                override fun onDiscoveredBeacons(devices: ArrayList<Parcelable>?) {
                }

                override fun onDiscoveredInRangeBeacons(devices: ArrayList<Parcelable>?) {
                }

                override fun onCheckInTransientResponse(response: CheckInTransientResponse?) {
                }

                override fun onCheckOutTransientResponse(response: CheckOutTransientResponse?) {
                }
            }

            // The listener is attached before initialize(), so it is in place for
            // onServiceInitialized.
            manager.setFlashManagerListener(listener)

            // start SDK
            manager.initialize(
                context,
                1,
                1,
                true,
                true,
                true
            )

            // if coroutine is cancelled, drop SDK resources
            cont.invokeOnCancellation {
                release(manager)
            }
        }
    }

    /**
     * The listener is cleared first, so callbacks during teardown do not reach a finished
     * continuation.
     */
    private fun release(manager: FlashGateManager) {
        manager.setFlashManagerListener(null)
        manager.cancel()
        manager.disconnect()
        manager.unbind()
    }
}

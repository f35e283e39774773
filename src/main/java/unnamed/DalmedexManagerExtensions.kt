/*
 * Extension functions drive a ScanManager through suspend calls. Each one registers callbacks on
 * the shared BeaconScanListener object, starts a scanner action, then suspends until a callback
 * resumes it or a 10-second timeout ends it. initialize sets BeaconScanListener as the manager's
 * listener, and the callbacks these functions wait on arrive through it. Callbacks are cleared
 * when a call completes or is cancelled.
 */
package unnamed

import android.content.Context
import com.ixlarix.ondemand.utils.BleStartScanException
import com.ixlarix.ondemand.utils.ScanDirection
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeout

/**
 * Throws TimeoutCancellationException after 10 seconds with no matching session; unlike
 * openGateWithBluetooth, it does not catch it.
 */
suspend fun ScanManager.findPriorityDevice(
    direction: ScanDirection
): Session2 = withTimeout(10_000) {
    suspendCancellableCoroutine { cont ->
        fun cleanup() {
            // Stops the scan and clears both callbacks, so neither keeps this continuation alive
            // after it ends.
            stop()
            BeaconScanListener.setOnDeviceInteraction(null)
            BeaconScanListener.setOnScanError(null)
        }

        // Success: matching device found
        BeaconScanListener.setOnDeviceInteraction { session ->
            if (session.matchesGateType(direction) && cont.isActive) {
                // Sessions of the other gate type are ignored and scanning continues. The isActive
                // check keeps a late callback from resuming a second time.
                cleanup()
                cont.resume(session.session) {}
            }
        }

        // Error: the scanner could not be started
        BeaconScanListener.setOnScanError {
            cleanup()
            cont.resumeWithException(
                BleStartScanException("Error Starting BLE Scanner")
            )
        }

        // If the coroutine is cancelled (e.g. by withTimeout), clean up
        cont.invokeOnCancellation { cleanup() }

        // Callbacks are registered before the event is sent and the scan starts, so a result that
        // arrives at once is not missed.
        sendGateEvent(direction)
        start(ArriveOnDemand.requireInstance().application)
        scan()
    }
}

fun ScanManager.initialize(context: Context) {
    setListener(BeaconScanListener)
    start(context)
}

fun ScanManager.sendGateEvent(direction: ScanDirection? = null) {
    sendEvent(GateEvent().also {
        it.source = "AR"
        it.rssi   = -85
        // A null direction yields a null event type.
        it.eventType = when (direction) {
            ScanDirection.ENTER -> GateEventType.ENTRY
            ScanDirection.EXIT  -> GateEventType.EXIT
            else                -> null
        }
    })
}

/**
 * Opens the gate via Bluetooth and waits for the response.
 * Returns Expired if no response is received within 10 seconds.
 */
suspend fun ScanManager.openGateWithBluetooth(session: Session2): AuthResult {
    return try {
        withTimeout(10_000) {
            suspendCancellableCoroutine { cont ->
                BeaconScanListener.setOnInteraction { result ->
                    BeaconScanListener.setOnInteraction(null)
                    // Only the response code "OK" counts as success. Any other code maps to
                    // Unknown, which carries nothing from the session.
                    val authResult: AuthResult =
                        if ("OK" == result.response.code)
                            AuthResult.Success(
                                "ble_dalmedex",
                                session.accessCode.code,
                                session.accessCode.expiry
                            )
                        else AuthResult.Unknown
                    if (cont.isActive) {
                        cont.resume(authResult) {}
                    }
                }
                cont.invokeOnCancellation {
                    BeaconScanListener.setOnInteraction(null)
                }
                openGate(session)
            }
        }
    } catch (e: TimeoutCancellationException) {
        // A timeout becomes a result rather than an exception, and the cancellation handler has
        // already cleared the callback.
        AuthResult.Expired
    }
}

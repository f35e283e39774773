/*
 * Drives a BLE gate opening through the injected manager and turns its listener callbacks into
 * suspending calls. openGate first connects and waits for an in-range beacon, then sends a
 * transient check-in or check-out. If an exit is answered with a price, it switches to external
 * payment and checks out again. Each waiting step stores a lambda in one of four nullable fields,
 * which the single listener invokes, so overlapping calls on one instance would overwrite each
 * other's hooks. Every wait has its own timeout, and shutdown tears down ranging and the manager
 * connection.
 */
package unnamed

import android.os.Parcelable
import com.ixlarix.ondemand.utils.BleStartScanException
import com.ixlarix.ondemand.utils.ScanDirection
import com.seltenex.flashaccess.CheckInTransientResponse
import com.seltenex.flashaccess.CheckOutTransientResponse
import com.seltenex.flashaccess.FlashGateManager
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeout

/**
 * Wrapper around [FlashGateManager] that manages BLE gate entry/exit operations.
 *
 * Entry uses [FlashGateManager.checkInTransient] (transient check-in).
 * Exit uses [FlashGateManager.checkOutTransient] (transient check-out).
 */
class FlashGateWrapper(flashGateManager: FlashGateManager) {

    private val gateManager = flashGateManager

    /**
     * Each slot holds the resume hook of the step now waiting; while it is null, the matching
     * manager event is dropped.
     */
    private var beaconCallback: (() -> Unit)? = null
    private var checkInCallback: ((CheckInTransientResponse) -> Unit)? = null
    private var checkOutCallback: ((CheckOutTransientResponse) -> Unit)? = null
    private var priceCallback: (() -> Unit)? = null

    /**
     * Forwards the manager's callbacks to whichever operation is currently waiting.
     */
    private val gateListener = object : FlashGateManager.FlashGateManagerListener {
        override fun onStatusSuccess() {}

        override fun onStatusError(error: String?) {}

        override fun onPricePresented(price: Double) {
            priceCallback?.invoke()
        }

        override fun onCheckInTransientResponse(response: CheckInTransientResponse) {
            checkInCallback?.invoke(response)
        }

        override fun onCheckOutTransientResponse(response: CheckOutTransientResponse) {
            checkOutCallback?.invoke(response)
        }

        override fun onTransientTicket(ticket: String) {}

        override fun onRateAccepted() {}

        override fun onServiceInitialized() {}

        override fun onTicket(ticket: String?) {}

        override fun onDiscoveredBeacons(beacons: java.util.ArrayList<Parcelable>?) {}

        override fun onDiscoveredInRangeBeacons(beacons: java.util.ArrayList<Parcelable>) {
            // An empty list does not end the wait, which lasts until at least one beacon is in
            // range or the timeout fires.
            if (beacons.isNotEmpty()) {
                beaconCallback?.invoke()
            }
        }
    }

    init {
        // Registered once at construction; the listener reads the callback fields when it is
        // called, so later assignments take effect without registering again.
        flashGateManager.setFlashManagerListener(gateListener)
    }

    /**
     * Connects to the gate manager and waits until beacons are discovered
     * in range — then returns. A scanner error is rethrown.
     */
    private suspend fun connectAndFindBeacons() {
        // A new scanner is made for each call; its error hook lets a scan failure end the wait
        // early with that exception.
        val scanner = BeaconScanner(ArriveOnDemand.requireInstance().application)

        fun cleanup() {
            beaconCallback = null
            scanner.stop()
        }

        gateManager.connect()

        // Gives beacon discovery 10 s; on expiry the block is cancelled, invokeOnCancellation runs
        // cleanup and TimeoutCancellationException reaches openGate.
        withTimeout(BEACON_TO_OPERATION_TIMEOUT_MS) {
            suspendCancellableCoroutine<Unit> { cont ->
                scanner.onError { ex ->
                    cleanup()
                    // cleanup runs first, so a later beacon event cannot try to resume a
                    // continuation that has already finished.
                    cont.resumeWithException(ex)
                }

                // Because cleanup clears this field, the hook fires once even if more in-range
                // lists arrive.
                beaconCallback = {
                    cleanup()
                    cont.resume(Unit) { }
                }

                cont.invokeOnCancellation { cleanup() }
            }
        }
    }

    /**
     * Handles either entry or exit depending on [direction].
     */
    suspend fun openGate(direction: ScanDirection, siteName: String, laneName: String): AuthResult {
        // Each phase has its own 10 s limit, so an exit that goes through payment can wait about
        // 30 s in total: beacons, first check-out, repeated check-out.
        return try {
            connectAndFindBeacons()
            if (direction == ScanDirection.ENTER) {
                openEntranceGate(siteName, laneName)
            } else {
                openExitGate(siteName, laneName)
            }
        } catch (e: BleStartScanException) {
            // A scanner start failure raised through the error hook is returned as Loading.
            AuthResult.Loading
        } catch (e: TimeoutCancellationException) {
            // Must stay above the CancellationException branch, because a timeout is a subtype and
            // would otherwise be rethrown instead of mapped to Expired.
            AuthResult.Expired
        } catch (e: CancellationException) {
            // Other cancellations are rethrown so the generic Exception branch below does not
            // swallow them.
            throw e
        } catch (e: Exception) {
            AuthResult.Unknown
        }
    }

    // region --- Entrance ---

    private suspend fun openEntranceGate(siteName: String, laneName: String): AuthResult =
        withTimeout(BEACON_TO_OPERATION_TIMEOUT_MS) {
            suspendCancellableCoroutine { continuation ->

                checkInCallback = { response ->
                    checkInCallback = null
                    continuation.resume(toGateResult(response.status, siteName, laneName)) { }
                }

                // Clears the hook so that a response arriving after a timeout or cancellation is
                // not delivered to a finished continuation.
                continuation.invokeOnCancellation { checkInCallback = null }

                // The request is sent only after the hook is installed, so its response cannot
                // arrive before there is a hook to receive it.
                gateManager.checkInTransient(
                    FLASH_APP_ID,
                    FLASH_APP_KEY,
                    siteName,
                )
            }
        }

    // endregion

    /**
     * Requests a transient check-out. When a price is presented instead of a
     * check-out response, falls back to [processPayment].
     */
    private suspend fun openExitGate(siteName: String, laneName: String): AuthResult {
        // Null here means a price was presented; a check-out response always gives a non-null
        // AuthResult, because toGateResult never returns null.
        val status = withTimeout(BEACON_TO_OPERATION_TIMEOUT_MS) {
            suspendCancellableCoroutine<AuthResult?> { continuation ->

                priceCallback = {
                    // A presented price means the check-out needs a payment first.
                    priceCallback = null
                    checkOutCallback = null
                    continuation.resume(null) { }
                }

                // Whichever event arrives first clears both fields, so the other event cannot
                // resume the same continuation a second time.
                checkOutCallback = { response ->
                    priceCallback = null
                    checkOutCallback = null
                    continuation.resume(toGateResult(response.status, siteName, laneName)) { }
                }

                continuation.invokeOnCancellation {
                    priceCallback = null
                    checkOutCallback = null
                }

                gateManager.checkOutTransient(
                    FLASH_APP_ID,
                    FLASH_APP_KEY,
                    siteName,
                )
            }
        }
        // Example: if onPricePresented fires before any check-out response, status is null and the
        // flow goes on in processPayment under a new 10 s limit.
        return if (status != null) {
            status
        } else {
            processPayment(siteName, laneName)
        }
    }

    /**
     * Switches the manager to external payment, then repeats the transient check-out.
     */
    private suspend fun processPayment(siteName: String, laneName: String): AuthResult =
        withTimeout(BEACON_TO_OPERATION_TIMEOUT_MS) {
            // No price hook is installed here, so a second price presentation is ignored; only a
            // check-out response or the timeout ends this wait.
            suspendCancellableCoroutine { continuation ->

                gateManager.processExternalPayment()

                checkOutCallback = { response ->
                    checkOutCallback = null
                    continuation.resume(toGateResult(response.status, siteName, laneName)) { }
                }

                continuation.invokeOnCancellation { checkOutCallback = null }

                gateManager.checkOutTransient(
                    FLASH_APP_ID,
                    FLASH_APP_KEY,
                    siteName,
                )
            }
        }

    // region --- Result mapping ---

    // Only status 1 opens the gate; every other status maps to Unknown.
    private fun toGateResult(
        statusCode: Int,
        siteId: String,
        siteName: String,
    ): AuthResult {
        return when (statusCode) {
            // Callers pass the site name as siteId and the lane name as siteName, so Success
            // carries the fixed label "ble_flash", then the site, then the lane.
            1 ->
                AuthResult.Success("ble_flash", siteId, siteName)

            2 -> AuthResult.Unknown
            4 -> AuthResult.Unknown
            5 -> AuthResult.Unknown
            else -> AuthResult.Unknown
        }
    }

    // endregion

    fun shutdown() {
        // The beacon teardown uses the manager's service fields; any exception there is swallowed
        // so that the cancel, disconnect and unbind calls below still run.
        try {
            val service = gateManager.bleService
            service.mBeaconManager.stopRangingBeaconsInRegion(service.mRegion)
            service.mBeaconManager.stopMonitoringBeaconsInRegion(service.mRegion)
            service.mBeaconManager.unbind(service)
        } catch (_: Exception) { }
        gateManager.cancel()
        gateManager.disconnect()
        gateManager.unbind()
    }

    companion object {
        /**
         * Applies separately to beacon discovery, to check-in or check-out, and to the payment
         * retry, not to openGate as a whole.
         */
        private const val BEACON_TO_OPERATION_TIMEOUT_MS = 10_000L
        private const val FLASH_APP_ID = "YOUR_FLASH_APP_ID"
        private const val FLASH_APP_KEY = "YOUR_FLASH_APP_KEY"
    }
}

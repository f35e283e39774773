/*
 * Drives a reservation gate through a Flash gate manager. It waits until a beacon is in range,
 * then sends a transient check-in or check-out with a token and suspends until the matching
 * callback arrives. One listener object, registered at construction, forwards manager callbacks to
 * nullable function fields. Each suspending step fills the field it needs with a one-shot resume
 * and clears it on response, error or cancellation. openReservationGate runs the steps in that
 * order and turns exceptions into ReservationGateResponse values, while cancelAndDisconnect tears
 * the manager down.
 */
package com.ixlarix.android.sdk.ble.internal

import android.os.Parcelable
import com.ixlarix.android.sdk.Arrive
import com.ixlarix.android.sdk.ble.reservation.ReservationGateResponse
import com.seltenex.flashaccess.CheckInTransientResponse
import com.seltenex.flashaccess.CheckOutTransientResponse
import com.seltenex.flashaccess.FlashGateManager
import kotlin.coroutines.cancellation.CancellationException
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeout

internal class InternalFlashGateManager(
    private val flashGateManager: FlashGateManager
) {

    companion object {
        /**
         * Milliseconds allowed for each suspending step. The beacon search and the gate request
         * each get their own limit, so a slow run can take about 20 seconds before Timeout.
         */
        private const val TIMEOUT: Long = 10_000

        /**
         * Runs during the class's static initialization, so the native library is loaded before
         * flashAppID or flashAuthKey can be called.
         */
        init {
            System.loadLibrary("secrets")
        }
    }

    /**
     * Only the price, in-range beacon and transient check-in/out callbacks are forwarded; all
     * others are ignored.
     */
    private val listener = object : FlashGateManager.FlashGateManagerListener {

        override fun onPricePresented(price: Double) {
            ratePresentedListener?.invoke()
        }

        override fun onDiscoveredInRangeBeacons(beacons: ArrayList<Parcelable>) {
            // An empty batch does not resume the beacon wait, which keeps waiting for a non-empty
            // batch or the timeout.
            if (beacons.isNotEmpty()) {
                beaconsDiscoveredListener?.invoke()
            }
        }

        override fun onCheckInTransientResponse(response: CheckInTransientResponse) {
            checkInListener?.invoke(response)
        }

        override fun onCheckOutTransientResponse(response: CheckOutTransientResponse) {
            checkOutOutListener?.invoke(response)
        }

        override fun onServiceInitialized() {}

        override fun onStatusSuccess() {}

        override fun onStatusError(error: String?) {}

        override fun onDiscoveredBeacons(beacons: ArrayList<Parcelable>?) {

        }

        override fun onTicket(ticket: String?) {}

        override fun onTransientTicket(ticket: String) {}

        override fun onRateAccepted() {}
    }

    private var ratePresentedListener: (() -> Unit)? = null

    internal var beaconsDiscoveredListener: (() -> Unit)? = null

    internal var checkInListener: ((transientResponse: CheckInTransientResponse) -> Unit)? = null

    internal var checkOutOutListener: ((transientResponse: CheckOutTransientResponse) -> Unit)? = null

    init {
        flashGateManager.setFlashManagerListener(listener)
    }

    private suspend fun findInRangeBeacons() {

        val context = Arrive.configuration.context
        val altBeaconScanFailedHelper = AltBeaconScanFailedHelper(context)

        // Called on every exit path (found, scan failure, cancellation) so that a stale callback
        // cannot resume a finished continuation.
        val clearListeners: () -> Unit = {
            beaconsDiscoveredListener = null
            altBeaconScanFailedHelper.unregisterListener()
        }

        // The 10-second limit starts only after connect returns.
        flashGateManager.connect()

        withTimeout(TIMEOUT) {
            suspendCancellableCoroutine<Unit> { cont ->

                altBeaconScanFailedHelper.registerListener { error ->
                    clearListeners()
                    cont.resumeWithException(error)
                }
                beaconsDiscoveredListener = {
                    clearListeners()
                    cont.resume(Unit) {}
                }

                // This also covers the timeout, because withTimeout cancels this coroutine when
                // time runs out.
                cont.invokeOnCancellation {
                    clearListeners()
                }
            }
        }
    }

    private suspend fun openReservationEntranceGate(token: String) =
        withTimeout(TIMEOUT) {
            suspendCancellableCoroutine<ReservationGateResponse> { cont ->

                checkInListener = { response ->
                    checkInListener = null
                    cont.resume(response.status.toReservationGateResponse()) {}
                }

                cont.invokeOnCancellation {
                    checkInListener = null
                }

                flashGateManager.checkInTransient(flashAppID(), flashAuthKey(), token)
            }
        }

    private suspend fun openReservationExitGate(token: String) =
        withTimeout(TIMEOUT) {
            suspendCancellableCoroutine<ReservationGateResponse> { cont ->

                checkOutOutListener = { response ->
                    checkOutOutListener = null

                    cont.resume(response.status.toReservationGateResponse()) {}
                }

                cont.invokeOnCancellation {
                    checkOutOutListener = null
                }

                flashGateManager.checkOutTransient(flashAppID(), flashAuthKey(), token)
            }
        }

    // Maps the Flash transaction status code to a gate response.
    internal fun Int.toReservationGateResponse() = when (this) {
        1 -> ReservationGateResponse.Success
        2 -> ReservationGateResponse.AlreadyUsed
        4 -> ReservationGateResponse.FacilityFull
        5 -> ReservationGateResponse.UnknownError
        else -> ReservationGateResponse.UnknownError
    }

    // Credentials are provided by the native "secrets" library.
    private external fun flashAppID(): String?

    private external fun flashAuthKey(): String?

    fun cancelAndDisconnect() {
        // Any exception from stopping the beacon service is swallowed, so the cancel, disconnect
        // and unbind calls below still run.
        try {
            // Stop beacon ranging and monitoring of the service's region before disconnecting.
            flashGateManager.bleService.apply {
                mBeaconManager.stopRangingBeaconsInRegion(mRegion)
                mBeaconManager.stopMonitoringBeaconsInRegion(mRegion)
                mBeaconManager.unbind(this)
            }
        } catch (ex: Exception) {
        }
        flashGateManager.cancel()
        flashGateManager.disconnect()
        flashGateManager.unbind()
    }

    suspend fun openReservationGate(type: GateType, token: String) =
        try {
            findInRangeBeacons()
            // Any type other than ENTER is handled as an exit.
            if (type == GateType.ENTER) {
                openReservationEntranceGate(token)
            } else {
                openReservationExitGate(token)
            }
        } catch (ex: BleStartScanException) {
            ReservationGateResponse.FailedToStartBleScan
        } catch (ex: TimeoutCancellationException) {
            ReservationGateResponse.Timeout
        } catch (ex: CancellationException) {
            throw ex
        } catch (ex: Exception) {
            // Remaining failures, including ones from connect or from the gate calls, are returned
            // as UnknownError instead of being thrown.
            ReservationGateResponse.UnknownError
        }
}

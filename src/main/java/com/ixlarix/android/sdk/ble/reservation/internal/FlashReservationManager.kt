/*
 * Opens an entry or exit gate with a token. openGate creates a fresh gate manager on the main
 * thread, pauses, checks Bluetooth and location permission, then asks the manager to open the
 * gate. Unless the coroutine is cancelled, it then reloads integration tokens and disconnects the
 * manager before returning the response.
 */
package com.ixlarix.android.sdk.ble.reservation.internal

import com.ixlarix.android.sdk.Arrive
import com.ixlarix.android.sdk.ble.integration.IntegrationTokenManager
import com.ixlarix.android.sdk.ble.internal.GateType
import com.ixlarix.android.sdk.ble.internal.createInternalFlashGateManager
import com.ixlarix.android.sdk.ble.internal.isBluetoothEnabled
import com.ixlarix.android.sdk.ble.internal.isLocationPermissionGranted
import com.ixlarix.android.sdk.ble.reservation.ReservationGateResponse
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

class FlashReservationManager(
    private val integrationTokenManager: IntegrationTokenManager
) : ReservationManager {

    private suspend fun openGate(type: GateType, token: String): ReservationGateResponse {

        // A new manager is created for each call on Dispatchers.Main, so gate requests never share
        // one.
        val internalFlashGateManager = withContext(Dispatchers.Main) {
            createInternalFlashGateManager()
        }

        // Short pause before scanning for the gate
        delay(200L)

        val response = if (!isBluetoothEnabled()) {
            ReservationGateResponse.BluetoothNotEnabled
        } else if (!Arrive.configuration.context.isLocationPermissionGranted()) {
            ReservationGateResponse.LocationPermissionNotGranted
        } else {
            try {
                internalFlashGateManager.openReservationGate(type, token)
            } catch (t: CancellationException) {
                internalFlashGateManager.cancelAndDisconnect()
                throw t
            } catch (t: Exception) {
                // Any other failure becomes UnknownError, and the caught exception is discarded.
                ReservationGateResponse.UnknownError
            }
        }

        integrationTokenManager.loadIntegrationTokens()

        internalFlashGateManager.cancelAndDisconnect()

        return response
    }

    override suspend fun openEntranceGate(token: String): ReservationGateResponse {
        return openGate(GateType.ENTER, token)
    }

    override suspend fun openExitGate(token: String): ReservationGateResponse {
        return openGate(GateType.EXIT, token)
    }
}

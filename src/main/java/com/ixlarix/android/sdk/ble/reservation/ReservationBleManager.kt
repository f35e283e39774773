/*
 * Public entry point for opening reservation gates over BLE. It takes the scan code from a
 * booking's parking pass and hands it to FlashReservationManager. If the code is missing, it
 * returns OperationNotPermitted instead of attempting a scan.
 */
package com.ixlarix.android.sdk.ble.reservation

import com.ixlarix.android.sdk.ble.integration.IntegrationTokenManager
import com.ixlarix.android.sdk.ble.integration.IntegrationType
import com.ixlarix.android.sdk.ble.reservation.internal.FlashReservationManager
import com.ixlarix.android.sdk.bookings.Booking

class ReservationBleManager(
    private val flashReservationManager: FlashReservationManager,
    private val integrationTokenManager: IntegrationTokenManager
) {

    /**
     * Null if any link from parking pass to scan code is missing.
     */
    private fun getBleToken(booking: Booking): String? {
        return booking.parkingPass?.validation?.scanCode?.code
    }

    suspend fun openEntranceGate(booking: Booking): ReservationGateResponse {
        // Entrance requests are refused unless BLE_FLASH is among the loaded integration types;
        // exit requests skip this check.
        if (!integrationTokenManager.integrationTypes.contains(IntegrationType.BLE_FLASH)) {
            return ReservationGateResponse.OperationNotPermitted(errorMsg = "Flash integration not enabled")
        }

        return getBleToken(booking)?.let { token ->
            flashReservationManager.openEntranceGate(token)
        } ?: ReservationGateResponse.OperationNotPermitted(errorMsg = "Token not found on this booking.")
    }

    suspend fun openExitGate(booking: Booking): ReservationGateResponse {
        return getBleToken(booking)?.let { token ->
            flashReservationManager.openExitGate(token)
        } ?: ReservationGateResponse.OperationNotPermitted(errorMsg = "Token not found on this booking.")
    }
}

/*
 * Contract for opening entrance or exit gates from a token.
 */
package com.ixlarix.android.sdk.ble.reservation.internal

import com.ixlarix.android.sdk.ble.reservation.ReservationGateResponse

interface ReservationManager {
    suspend fun openEntranceGate(token: String): ReservationGateResponse
    suspend fun openExitGate(token: String): ReservationGateResponse
}

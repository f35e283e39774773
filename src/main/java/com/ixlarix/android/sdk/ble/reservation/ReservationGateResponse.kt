/*
 * Closed set of gate-opening outcomes, so callers can match on it exhaustively with when. Only
 * OperationNotPermitted carries data, an optional message; each other case is a singleton object.
 */
package com.ixlarix.android.sdk.ble.reservation

sealed class ReservationGateResponse {
    object Success : ReservationGateResponse()

    // These represent pre-conditions
    object BluetoothNotEnabled : ReservationGateResponse()
    object FailedToStartBleScan : ReservationGateResponse()
    object LocationPermissionNotGranted : ReservationGateResponse()

    object FacilityFull : ReservationGateResponse()
    object AlreadyUsed : ReservationGateResponse()

    object GateNotFound : ReservationGateResponse()
    object Timeout : ReservationGateResponse()
    data class OperationNotPermitted(val errorMsg: String?) : ReservationGateResponse()
    object UnknownError : ReservationGateResponse()
}

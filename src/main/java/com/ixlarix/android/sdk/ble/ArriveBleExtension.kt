/*
 * When initialize is called, this extension builds the integration token manager from the shared
 * integration database and the chosen integration types, starts its init in the library coroutine
 * scope, and then builds the reservation BLE manager on top of it. Both managers are lateinit
 * properties, so they exist only after initialize has run.
 */
package com.ixlarix.android.sdk.ble

import android.content.Context
import com.ixlarix.android.sdk.Arrive
import com.ixlarix.android.sdk.ArriveExtension
import com.ixlarix.android.sdk.ble.integration.IntegrationTokenManager
import com.ixlarix.android.sdk.ble.integration.IntegrationType
import com.ixlarix.android.sdk.ble.integration.internal.database.ArriveIntegrationDatabase
import com.ixlarix.android.sdk.ble.reservation.ReservationBleManager
import com.ixlarix.android.sdk.ble.reservation.internal.FlashReservationManager
import kotlinx.coroutines.launch

/**
 * Provides a method to initialize the ArriveBleExtension
 *
 * @property context Your application's [Context]
 * @property integrationTypes The [IntegrationType]s that you are interested in.
 */
class ArriveBleExtension(
    private val context: Context,
    private val integrationTypes: List<IntegrationType>
) : ArriveExtension {
    /**
     * Reading either property before initialize throws UninitializedPropertyAccessException, and a
     * second call to initialize replaces both.
     */
    lateinit var integrationTokenManager: IntegrationTokenManager
    lateinit var reservationBleManager: ReservationBleManager

    /**
     * Initializes the following:
     *  1. IntegrationTokenManager
     *  2. ReservationBleManager
     */
    override fun initialize() {
        integrationTokenManager =
            IntegrationTokenManager(
                ArriveIntegrationDatabase.getInstance(context),
                integrationTypes
            )
        // init runs in the background, so initialize returns, and reservationBleManager is
        // created, before token setup has finished.
        Arrive.configuration.libraryCoroutineScope.launch {
            integrationTokenManager.init()
        }
        // The same token manager instance is passed both to ReservationBleManager and to its
        // FlashReservationManager.
        reservationBleManager =
            ReservationBleManager(
                FlashReservationManager(integrationTokenManager),
                integrationTokenManager
            )
    }
}

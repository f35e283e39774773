/*
 * A row of the integration table. integrationType is the primary key, so each type holds one row.
 */
package com.ixlarix.android.sdk.ble.integration.internal.database

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "integration")
internal data class IntegrationTokenEntity (
    val token: String,
    val expiration: String,
    @PrimaryKey
    val integrationType: String,
    val ticketId: Long? = null
)

/*
 * A row of the SoDToken table. type is the primary key, so each type holds one row.
 */
package com.ixlarix.android.sdk.ble.integration.internal.database

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "SoDToken")
internal data class SodTokenEntity(val token: String, val expiration: String, @PrimaryKey val type: String, val ticketId: Long? = null)

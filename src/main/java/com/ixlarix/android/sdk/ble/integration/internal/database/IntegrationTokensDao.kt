/*
 * Reads and replaces rows of the integration table. A row whose ticketId is null serves the
 * entrance gate, and a row matching a given ticketId serves the exit gate. updateAll swaps the
 * whole table in one transaction.
 */
package com.ixlarix.android.sdk.ble.integration.internal.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Transaction

@Dao
internal interface IntegrationTokensDao {

    /**
     * integrationType is the primary key, so the same type cannot hold both an entrance row and an
     * exit row at once.
     */
    @Query("SELECT token, expiration, integrationType, ticketId FROM integration WHERE integrationType = (:integrationType) AND ticketId is NULL")
    suspend fun getEntranceGateToken(integrationType: String): IntegrationTokenEntity

    @Query("SELECT token, expiration, integrationType, ticketId FROM integration WHERE integrationType = (:integrationType) AND ticketId = (:ticketId)")
    suspend fun getExitGateToken(integrationType: String, ticketId: Long): IntegrationTokenEntity

    @Insert
    suspend fun insertAll(integrations: List<IntegrationTokenEntity>)

    @Query("DELETE FROM integration")
    suspend fun deleteAll()

    // Replaces all stored tokens with the given list
    @Transaction
    suspend fun updateAll(integrations: List<IntegrationTokenEntity>) {
        // The delete runs first so that insertAll, which uses the default abort conflict strategy,
        // can reinsert the same integrationType keys. If the list repeats a type, the whole
        // transaction rolls back.
        deleteAll()
        insertAll(integrations)
    }
}

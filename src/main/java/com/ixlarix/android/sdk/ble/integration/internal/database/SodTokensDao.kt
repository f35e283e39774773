/*
 * Reads and replaces rows of the SoDToken table. Its only lookup matches a row whose ticketId is
 * null, so rows stored with a ticketId are never returned here.
 */
package com.ixlarix.android.sdk.ble.integration.internal.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Transaction

@Dao
internal interface SodTokensDao {

    @Query("SELECT token, expiration, type, ticketId FROM SoDToken WHERE type = (:type) AND ticketId is NULL")
    suspend fun getToken(type: String): SodTokenEntity

    @Insert
    suspend fun insertAll(integrations: List<SodTokenEntity>)

    @Query("DELETE FROM SoDToken")
    suspend fun deleteAll()

    // Replaces all stored tokens with the given list
    @Transaction
    suspend fun updateAll(integrations: List<SodTokenEntity>) {
        // Runs in one transaction. If insertAll fails, for example on two entries sharing a type,
        // the delete rolls back too and the old rows stay.
        deleteAll()
        insertAll(integrations)
    }
}

/*
 * Room DAO for authorized_services, supporting full reads, inserts that overwrite on key conflict,
 * deletes by provider, and an atomic replace.
 */
package com.eldezo.driverApp.data.local.database.user

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import io.reactivex.Single
import unnamed.AuthorizedServiceEntity

@Dao
interface AuthorizedServiceDao {
    @Query("SELECT * FROM authorized_services")
    fun getAll(): Single<List<AuthorizedServiceEntity>>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(authorizedService: AuthorizedServiceEntity)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(authorizedServices: List<AuthorizedServiceEntity>)

    @Query("DELETE FROM authorized_services")
    fun deleteAll()

    /**
     * Matches the provider column, so every row with that provider is removed.
     */
    @Query("DELETE FROM authorized_services WHERE provider = :name")
    fun deleteByName(name: String)

    /**
     * Delete and insert share one transaction, so a failed insert rolls back to the previous set.
     */
    @Transaction
    fun replaceAll(authorizedServices: List<AuthorizedServiceEntity>) {
        deleteAll()
        insertAll(authorizedServices)
    }
}

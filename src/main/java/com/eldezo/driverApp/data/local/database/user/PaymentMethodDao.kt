/*
 * Room DAO for payment_methods: reads as Single or as a change-tracking Observable, writes that
 * overwrite on conflict, deletes and default-flag handling. Most calls block, except update, which
 * suspends.
 */
package com.eldezo.driverApp.data.local.database.user

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import io.reactivex.Observable
import io.reactivex.Single
import unnamed.PaymentMethodEntity

@Dao
interface PaymentMethodDao {
    @Query("SELECT * FROM payment_methods")
    fun getAll(): Single<List<PaymentMethodEntity>>

    /**
     * Takes the first row flagged is_default; if none is flagged, the Single fails with
     * EmptyResultSetException.
     */
    @Query("SELECT * FROM payment_methods WHERE is_default = 1 LIMIT 1")
    fun getDefault(): Single<PaymentMethodEntity>

    @Query("SELECT * FROM payment_methods WHERE id = :id")
    fun getById(id: String): Single<PaymentMethodEntity>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(method: PaymentMethodEntity)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(methods: List<PaymentMethodEntity>)

    @Update(onConflict = OnConflictStrategy.REPLACE)
    suspend fun update(method: PaymentMethodEntity)

    @Query("DELETE FROM payment_methods")
    fun deleteAll()

    @Query("DELETE FROM payment_methods WHERE id = :id")
    fun deleteById(id: String)

    /**
     * Runs the same id-based delete as deleteById.
     */
    @Query("DELETE FROM payment_methods WHERE id = :key")
    fun deleteByKey(key: String)

    /**
     * One transaction, so observers see either the old list or the new one, never an empty table
     * in between.
     */
    @Transaction
    fun replaceAll(methods: List<PaymentMethodEntity>) {
        deleteAll()
        insertAll(methods)
    }

    @Query("SELECT * FROM payment_methods")
    fun observeAll(): Observable<List<PaymentMethodEntity>>

    // Manage default payment method
    @Query("UPDATE payment_methods SET is_default = 0")
    fun clearDefault()
}

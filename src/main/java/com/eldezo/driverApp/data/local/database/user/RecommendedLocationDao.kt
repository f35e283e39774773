/*
 * Room DAO that keeps recommended locations, observed as a live list and swapped wholesale in one
 * transaction.
 */
package com.eldezo.driverApp.data.local.database.user

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import io.reactivex.Observable
import unnamed.RecommendedLocationEntity

@Dao
interface RecommendedLocationDao {
    /**
     * Emits again on every change to the table, including the delete and insert of a replace.
     */
    @Query("SELECT * FROM recommended_locations")
    fun observeAll(): Observable<List<RecommendedLocationEntity>>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(locations: List<RecommendedLocationEntity>)

    @Query("DELETE FROM recommended_locations")
    fun deleteAll()

    @Transaction
    fun replaceAll(items: List<RecommendedLocationEntity>) {
        // Inside the transaction, an empty list leaves the table empty.
        deleteAll()
        insertAll(items)
    }
}

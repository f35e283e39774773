/*
 * Room DAO for vehicles, all suspending, with upsert, delete, full replace and a default flag kept
 * on at most one row by insertVehicle.
 */
package com.eldezo.driverApp.data.local.database.user

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import unnamed.VehicleEntity

@Dao
interface VehiclesDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsertVehicle(vehicle: VehicleEntity)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(vehicles: List<VehicleEntity>)

    @Query(value = "DELETE FROM vehicles WHERE id = :id")
    suspend fun deleteVehicle(id: Long)

    @Query(value = "SELECT * FROM vehicles")
    suspend fun getVehicles(): List<VehicleEntity>

    /**
     * Clears is_default on all rows without deleting any vehicle.
     */
    @Query(value = "UPDATE vehicles SET is_default = 0")
    suspend fun clearVehicles()

    @Query(value = "DELETE FROM vehicles")
    suspend fun deleteAll()

    @Transaction
    suspend fun insertVehicle(vehicle: VehicleEntity) {
        // A new default first clears the flag on every row, in the same transaction, so only this
        // vehicle ends up default.
        if (vehicle.isDefault) {
            clearVehicles()
        }

        upsertVehicle(vehicle)
    }

    @Transaction
    suspend fun updateVehicles(vehicles: List<VehicleEntity>) {
        // Replaces the whole list; defaults are taken from the incoming rows as given.
        deleteAll()
        insertAll(vehicles)
    }
}

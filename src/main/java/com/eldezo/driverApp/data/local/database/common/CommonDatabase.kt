/*
 * Room database stored as arrive_common_db at schema version 5, holding four entity tables and
 * exposing the version DAO plus three other accessors. create registers one migration per step
 * from 1 to 5, so existing data is carried forward instead of wiped.
 */
package com.eldezo.driverApp.data.local.database.common

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import com.eldezo.driverApp.data.local.database.recentsearches.EntityAddressTypeConverter
import unnamed.AppVersionEntity
import unnamed.EnteredGateBleBookingEntity
import unnamed.ItemStore
import unnamed.PlaceSource
import unnamed.SavedLocationsRepository
import unnamed.SharedParkingPassEntity
import unnamed.ValidatedTicketEntity
import unnamed.migration1To2
import unnamed.migration2To3
import unnamed.migration3To4
import unnamed.migration4To5

/**
 * exportSchema = false means Room writes no schema JSON at build time.
 */
@Database(
    entities = [
        ValidatedTicketEntity::class,
        SharedParkingPassEntity::class,
        EnteredGateBleBookingEntity::class,
        AppVersionEntity::class,
    ],
    version = 5,
    exportSchema = false,
)
/**
 * Shares the address converter declared in the recent-searches package.
 */
@TypeConverters(
    EntityAddressTypeConverter::class,
)
abstract class CommonDatabase : RoomDatabase() {
    abstract fun appVersionDao(): AppVersionDao

    abstract fun itemStore(): ItemStore

    abstract fun savedLocationsRepository(): SavedLocationsRepository

    abstract fun placeSource(): PlaceSource

    companion object {
        /**
         * Each call builds a new database object. There is no destructive fallback, so opening a
         * file from a version the four migrations cannot reach, or a newer one, throws instead of
         * deleting data.
         */
        fun create(context: Context): CommonDatabase =
            Room
                .databaseBuilder(context, CommonDatabase::class.java, "arrive_common_db")
                .addMigrations(migration1To2)
                .addMigrations(migration2To3)
                .addMigrations(migration3To4)
                .addMigrations(migration4To5)
                .build()
    }
}

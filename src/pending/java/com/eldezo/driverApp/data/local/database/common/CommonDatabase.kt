package com.eldezo.driverApp.data.local.database.common

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import unnamed.AppVersionEntity
import unnamed.COMMON_DB_MIGRATION_1_2
import unnamed.COMMON_DB_MIGRATION_2_3
import unnamed.ItemStore
import unnamed.PlaceSource
import unnamed.SavedLocationsRepository

/**
 * exportSchema = false means Room writes no schema file for this database.
 */
@Database(
    entities = [
        PlaceEntity::class,
        FavoriteLocationEntity::class,
        AppVersionEntity::class,
    ],
    version = 5,
    exportSchema = false,
)
@TypeConverters(
    EntityAddressTypeConverter::class,
    EntitySearchLocationTypeConverter::class,
    EntitySavedLocationTypeConverter::class,
    EntityStringListTypeConverter::class,
)
abstract class CommonDatabase : RoomDatabase() {
    abstract fun appVersionDao(): AppVersionDao

    abstract fun itemStore(): ItemStore

    abstract fun savedLocationsRepository(): SavedLocationsRepository

    abstract fun placeSource(): PlaceSource

    companion object {
        /**
         * Upgrades rely only on the registered migrations, and there is no destructive fallback. A
         * version bump needs a matching migration, or Room fails on open.
         */
        fun create(context: Context): CommonDatabase =
            Room
                .databaseBuilder(context, CommonDatabase::class.java, "arrive_common_db")
                .addMigrations(COMMON_DB_MIGRATION_1_2)
                .addMigrations(COMMON_DB_MIGRATION_2_3)
                .build()
    }
}

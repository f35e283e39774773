/*
 * Room database arrive_recent_searches_db at version 5, holding only recent-search rows and
 * sharing the address type converter.
 */
package com.eldezo.driverApp.data.local.database.recentsearches

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import unnamed.RecentSearchEntity
import unnamed.RecentSearchesDao

@Database(
    entities = [
        RecentSearchEntity::class,
    ],
    version = 5,
    exportSchema = false,
)
@TypeConverters(
    EntityAddressTypeConverter::class,
)
abstract class RecentSearchesDatabase : RoomDatabase() {
    abstract fun recentSearchesDao(): RecentSearchesDao

    companion object {
        /**
         * Destructive fallback: when the stored version differs and no migration is registered,
         * Room drops all recent searches and recreates the tables.
         */
        fun create(context: Context): RecentSearchesDatabase =
            Room
                .databaseBuilder(context, RecentSearchesDatabase::class.java, "arrive_recent_searches_db")
                .fallbackToDestructiveMigration()
                .build()
    }
}

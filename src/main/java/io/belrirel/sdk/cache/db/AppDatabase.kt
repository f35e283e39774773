/*
 * Room database exposing the garage payload and API cache DAOs, kept as one process-wide instance
 * that getInstance builds lazily on its first call and returns afterwards.
 */
package io.belrirel.sdk.cache.db

import android.content.Context

import androidx.room.Room
import androidx.room.RoomDatabase

import io.belrirel.sdk.cache.db.daos.ApiCacheDbDao
import io.belrirel.sdk.cache.db.daos.GaragePayloadDbDao

abstract class AppDatabase : RoomDatabase() {

    abstract fun garagePayloadDbDao(): GaragePayloadDbDao
    abstract fun apiCacheDbDao(): ApiCacheDbDao

    companion object {
        private var sInstance: AppDatabase? = null

        // One database per partner, named after the partner ID.
        @Synchronized
        fun getInstance(context: Context, partnerID: String): AppDatabase {
            if (sInstance == null) {
                // The application context keeps the singleton from holding a shorter-lived
                // context; destructive fallback drops and rebuilds tables when a schema change has
                // no migration.
                sInstance = Room.databaseBuilder(context.applicationContext, AppDatabase::class.java, partnerID)
                    .fallbackToDestructiveMigration()
                    .build()
            }

            return sInstance as AppDatabase
        }
    }
}

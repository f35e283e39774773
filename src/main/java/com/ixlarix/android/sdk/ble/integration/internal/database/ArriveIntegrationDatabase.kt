/*
 * Room database with two token tables, integration and SoDToken, each reached through its DAO.
 * getInstance opens one shared instance for the process.
 */
package com.ixlarix.android.sdk.ble.integration.internal.database

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

@Database(entities = [IntegrationTokenEntity::class, SodTokenEntity::class], version = 1, exportSchema = false)
internal abstract class ArriveIntegrationDatabase : RoomDatabase() {
    abstract fun integrationTokensDao(): IntegrationTokensDao
    abstract fun sodTokensDao(): SodTokensDao

    companion object {
        private const val DATABASE_NAME = "arrive_sdk_integration"
        @Volatile
        private var instance: ArriveIntegrationDatabase? = null

        /**
         * The volatile read skips the lock once the database is built, and the second check inside
         * synchronized stops two threads from each building one.
         */
        fun getInstance(context: Context): ArriveIntegrationDatabase =
            instance ?: synchronized(this) {
                instance ?: buildDatabase(context).also { instance = it }
            }

        private fun buildDatabase(context: Context): ArriveIntegrationDatabase {
            return Room.databaseBuilder(context, ArriveIntegrationDatabase::class.java, DATABASE_NAME).build()
        }
    }
}

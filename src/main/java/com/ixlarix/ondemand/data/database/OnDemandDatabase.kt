/*
 * Room database stored in the file "arrive_ondemand", at schema version 4 with a single entity
 * table, exposing its data-access object through getOnDemandDao. getDatabase hands out one shared
 * instance per process, built on the first call with migrations covering versions 1 through 4.
 */
package com.ixlarix.ondemand.data.database

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import unnamed.ONDEMAND_DB_MIGRATION_1_2
import unnamed.ONDEMAND_DB_MIGRATION_2_3
import unnamed.ONDEMAND_DB_MIGRATION_3_4
import unnamed.TicketStore
import unnamed.VendPayloadEntity

@Database(
    entities = [
        VendPayloadEntity::class,
    ],
    version = 4,
)
internal abstract class OnDemandDatabase : RoomDatabase() {
    abstract fun getOnDemandDao(): TicketStore

    companion object {

        /**
         * Volatile, so a write made inside the synchronized block is seen by threads doing the
         * unlocked first read.
         */
        @Volatile private var instance: OnDemandDatabase? = null

        private fun buildDatabase(context: Context): OnDemandDatabase {
            return Room.databaseBuilder(
                context,
                OnDemandDatabase::class.java,
                "arrive_ondemand",
            )
                .addMigrations(
                    ONDEMAND_DB_MIGRATION_1_2,
                    ONDEMAND_DB_MIGRATION_2_3,
                    ONDEMAND_DB_MIGRATION_3_4
                )
                .build()
        }

        fun getDatabase(context: Context): OnDemandDatabase {
            // The second null check inside the lock stops two threads that both missed the fast
            // path from each building a database. Only the first caller's context is used to build
            // it.
            return instance ?: synchronized(this) {
                instance ?: buildDatabase(context).also { instance = it }
            }
        }
    }
}

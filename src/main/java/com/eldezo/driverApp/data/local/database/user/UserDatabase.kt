/*
 * Room database arrive_user_db at version 8, holding the account, vehicles, recommended locations,
 * authorized services and payment methods tables, with one DAO per table.
 */
package com.eldezo.driverApp.data.local.database.user

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import unnamed.AccountEntity
import unnamed.AuthorizedServiceEntity
import unnamed.PaymentMethodEntity
import unnamed.RecommendedLocationEntity
import unnamed.VehicleEntity

@Database(
    entities = [
        AccountEntity::class,
        VehicleEntity::class,
        RecommendedLocationEntity::class,
        AuthorizedServiceEntity::class,
        PaymentMethodEntity::class,
    ],
    version = 8,
    exportSchema = false,
)
abstract class UserDatabase : RoomDatabase() {
    abstract fun accountDao(): AccountDao

    abstract fun vehiclesDao(): VehiclesDao

    abstract fun recommendedLocationDao(): RecommendedLocationDao

    abstract fun authorizedServiceDao(): AuthorizedServiceDao

    abstract fun paymentMethodDao(): PaymentMethodDao

    companion object {
        /**
         * Destructive fallback with no migrations: any change to the stored version wipes all user
         * tables, so the data must be reloaded afterwards.
         */
        fun create(context: Context): UserDatabase =
            Room
                .databaseBuilder(context, UserDatabase::class.java, "arrive_user_db")
                .fallbackToDestructiveMigration()
                .build()
    }
}

/*
 * Room database whose only accessor hands out the analytics DAO.
 */
package com.ixlarix.android.baseapp.analytics.database

import androidx.room.RoomDatabase
import unnamed.AnalyticsDao

abstract class AnalyticsDatabase : RoomDatabase() {
    abstract fun analyticsDao(): AnalyticsDao
}

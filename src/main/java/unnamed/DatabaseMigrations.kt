package unnamed

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * Each migration step creates one table holding only an integer primary key.
 */
val migration1To2 = object : Migration(1, 2) {
    override fun migrate(database: SupportSQLiteDatabase) {
        database.execSQL("CREATE TABLE `entered_gate_ble_bookings` (`id` INTEGER NOT NULL, PRIMARY KEY(`id`))")
    }
}

val migration2To3 = object : Migration(2, 3) {
    override fun migrate(database: SupportSQLiteDatabase) {
        database.execSQL("CREATE TABLE `disallowed_app_versions` (`id` INTEGER NOT NULL, PRIMARY KEY(`id`))")
    }
}

/**
 * Version 5 keeps app versions in app_versions (see CommonDatabase_Impl): the steps from 3 and 4
 * each create it when it is missing, so a database of either version opens with it.
 */
private class AppVersionsTableMigration(from: Int, to: Int) : Migration(from, to) {
    override fun migrate(database: SupportSQLiteDatabase) {
        database.execSQL("CREATE TABLE IF NOT EXISTS `app_versions` (`versionCode` INTEGER NOT NULL, PRIMARY KEY(`versionCode`))")
    }
}

val migration3To4: Migration = AppVersionsTableMigration(3, 4)

val migration4To5: Migration = AppVersionsTableMigration(4, 5)

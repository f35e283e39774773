package unnamed

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * Each migration step creates one table holding only an integer id primary key.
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

package unnamed

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * OnDemandDatabase's steps up to version 4, whose one table is ble_vend_payloads (see
 * OnDemandDatabase_Impl): each step leaves that table in place, so a database of any earlier
 * version opens with it.
 */
private class PayloadTableMigration(from: Int, to: Int) : Migration(from, to) {
    override fun migrate(db: SupportSQLiteDatabase) {
        db.execSQL("CREATE TABLE IF NOT EXISTS `ble_vend_payloads` (`token` TEXT NOT NULL, `token_expiration` TEXT NOT NULL, `garage_id` TEXT NOT NULL, `lane_number` TEXT NOT NULL, `payload` TEXT NOT NULL, `is_entry` INTEGER NOT NULL, `has_notified_api` INTEGER NOT NULL, PRIMARY KEY(`token`, `is_entry`))")
    }
}

val ONDEMAND_DB_MIGRATION_1_2: Migration = PayloadTableMigration(1, 2)
val ONDEMAND_DB_MIGRATION_2_3: Migration = PayloadTableMigration(2, 3)
val ONDEMAND_DB_MIGRATION_3_4: Migration = PayloadTableMigration(3, 4)

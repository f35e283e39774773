/*
 * Defines three schema migrations in sequence, 1 to 2, 2 to 3 and 3 to 4, each running raw SQL on
 * the given connection.
 */
package unnamed

val migration1To2 = object: Migration(1, 2) {
    override fun migrate(database: DatabaseConnection) {
        database.execSQL("CREATE TABLE `integration_tokens` (`token` TEXT NOT NULL, " +
                "`expiration` TEXT NOT NULL, `integration_type` TEXT NOT NULL, " +
                "`ticket_id` INTEGER, PRIMARY KEY(`token`, `integration_type`))")

        // Copies every old row, tagging each with integration type 'ble_flash'; this must run
        // before the DROP or the rows are lost.
        database.execSQL("INSERT INTO integration_tokens " +
                "(token, expiration, integration_type, ticket_id) " +
                "SELECT token, expiration, 'ble_flash', ticket_id " +
                "FROM flash_ondemand_tokens")

        database.execSQL("DROP TABLE flash_ondemand_tokens")
    }
}

val migration2To3 = object: Migration(2, 3) {
    override fun migrate(database: DatabaseConnection) {
        // The composite key allows at most one row per token for each is_entry value.
        database.execSQL("CREATE TABLE `ble_vend_payloads` (`token` TEXT NOT NULL, " +
                "`token_expiration` TEXT NOT NULL, `garage_id` TEXT NOT NULL, " +
                "`lane_number` TEXT NOT NULL, `payload` TEXT NOT NULL, " +
                "`is_entry` INTEGER NOT NULL, " +
                "`has_notified_api` INTEGER NOT NULL, PRIMARY KEY(`token`, `is_entry`))"
        )
    }
}

val migration3To4 = object: Migration(3, 4) {
    override fun migrate(database: DatabaseConnection) {
        // Version 4 removes integration_tokens, which was created in the 1 to 2 step, along with
        // sod_tokens.
        database.execSQL("DROP TABLE integration_tokens")
        database.execSQL("DROP TABLE sod_tokens")
    }
}

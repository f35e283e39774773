/*
 * Implements AppDatabase on androidx.room for a seven-table SQLite schema: AccessCode, Site,
 * Barrier, Beacon, Interaction, PreAuthCommand and Session. It creates, drops, validates and
 * empties these tables, and hands out DAO objects that are each built lazily around this database.
 * createOpenHelper wires an anonymous RoomOpenHelper.Delegate into the helper factory carried by
 * the DatabaseConfiguration. That delegate's onOpen records the live connection in mDatabase and
 * starts the invalidation tracker. The table list is repeated in createAllTables, dropAllTables,
 * createInvalidationTracker and clearAllTables, and the column expectations are repeated in
 * validateMigration, so a schema change must update all of them together.
 */
package com.dalmedex.sdk.data;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;

import java.util.HashMap;
import java.util.HashSet;

import unnamed.AccessCodeDao;
import unnamed.AccessCodeDao_Impl;
import unnamed.BeaconDao;
import unnamed.BeaconDao_Impl;
import unnamed.DatabaseConnection;
import unnamed.DatabaseOpenHelper;
import unnamed.DatabaseUtil;
import unnamed.InteractionDao;
import unnamed.InteractionDao_Impl;
import unnamed.PreAuthCommandDao;
import unnamed.PreAuthCommandDao_Impl;
import unnamed.SessionDao;
import unnamed.SessionDao_Impl;
import unnamed.SiteDao;
import unnamed.SiteDao_Impl;
import unnamed.TableSchema;

public final class AppDatabase_Impl extends AppDatabase {
    /**
     * One cached DAO per accessor, null until first requested. The fields are volatile so that the
     * unlocked null check in each accessor sees a DAO that another thread published inside the
     * synchronized block.
     */
    private volatile AccessCodeDao accessCodeDao;
    private volatile BeaconDao beaconDao;
    private volatile InteractionDao interactionDao;
    private volatile PreAuthCommandDao preAuthCommandDao;
    private volatile SessionDao sessionDao;
    private volatile SiteDao siteDao;

    /**
     * Double-checked lazy creation. Once the DAO exists, the first read of the volatile field
     * returns it without locking. Inside the lock the field is tested again, because another
     * thread may have created the DAO between the first check and taking the lock. As a result,
     * only one AccessCodeDao_Impl is ever built for each database instance.
     */
    @Override
    public AccessCodeDao accessCodeDao() {
        AccessCodeDao dao;
        if (this.accessCodeDao != null) {
            return this.accessCodeDao;
        }
        // Locks on the database object itself, which is the same monitor every other DAO accessor
        // here uses, so creation of different DAOs is serialized as well.
        synchronized (this) {
            if (this.accessCodeDao == null) {
                this.accessCodeDao = new AccessCodeDao_Impl(this);
            }
            // Copied into a local inside the lock so the return does not read the volatile field a
            // second time.
            dao = this.accessCodeDao;
        }
        return dao;
    }

    /**
     * Deletes every row of all seven tables in one transaction, then checkpoints the write-ahead
     * log and compacts the file.
     */
    @Override
    public void clearAllTables() {
        // Room throws here when this is called on the main thread, so callers must run it on a
        // background thread.
        super.assertNotMainThread();
        DatabaseConnection openOrCreateDatabaseConnection = super.getOpenHelper().getWritableConnection();
        try {
            // The transaction is begun inside the try so the finally block always ends it. If any
            // DELETE throws, setTransactionSuccessful is skipped and endTransaction rolls back
            // every deletion made so far.
            super.beginTransaction();
            // No table declares a foreign key, so the order of these DELETEs is not constrained.
            // room_master_table is left untouched, which keeps its identity row.
            openOrCreateDatabaseConnection.execSql("DELETE FROM `AccessCode`");
            openOrCreateDatabaseConnection.execSql("DELETE FROM `Site`");
            openOrCreateDatabaseConnection.execSql("DELETE FROM `Barrier`");
            openOrCreateDatabaseConnection.execSql("DELETE FROM `Beacon`");
            openOrCreateDatabaseConnection.execSql("DELETE FROM `Interaction`");
            openOrCreateDatabaseConnection.execSql("DELETE FROM `PreAuthCommand`");
            openOrCreateDatabaseConnection.execSql("DELETE FROM `Session`");
            super.setTransactionSuccessful();
        } finally {
            // Runs on success and failure alike, so the checkpoint and VACUUM below also run after
            // a rollback.
            super.endTransaction();
            // A FULL WAL checkpoint copies the write-ahead log back into the main database file.
            // The returned cursor is closed at once because only the side effect is wanted.
            openOrCreateDatabaseConnection.query("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite cannot VACUUM inside a transaction. VACUUM is therefore skipped while the
            // connection is still in one, for example when this method was called inside an outer
            // transaction.
            if (!openOrCreateDatabaseConnection.inTransaction()) {
                openOrCreateDatabaseConnection.execSql("VACUUM");
            }
        }
    }

    /**
     * Observes exactly the seven tables that createAllTables builds. The two maps are empty
     * because no shadow tables or views are mapped. A table left off this list would not notify
     * observers when its rows change.
     */
    @Override
    protected InvalidationTracker createInvalidationTracker() {
        HashMap shadowTables = new HashMap(0);
        HashMap viewTables = new HashMap(0);
        return new InvalidationTracker(this, shadowTables, viewTables, "AccessCode", "Site", "Barrier", "Beacon", "Interaction",
                "PreAuthCommand", "Session");
    }

    @Override
    protected DatabaseOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The delegate supplies table creation and dropping, the open and create hooks, and
        // post-migration schema validation. RoomOpenHelper calls into it as the file is created,
        // opened or migrated.
        RoomOpenHelper openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(16) {
            @Override
            public void createAllTables(DatabaseConnection databaseConnection) {
                // IF NOT EXISTS makes each statement a no-op for a table that is already present.
                // Every column's type and NOT NULL flag here must match validateMigration exactly,
                // or validation throws after a migration.
                databaseConnection.execSql(
                        "CREATE TABLE IF NOT EXISTS `AccessCode` (`code` TEXT NOT NULL, `signature` TEXT, `fallbackSignature` TEXT, `expiry` TEXT, PRIMARY KEY(`code`))");
                // AUTOINCREMENT on id stops SQLite from reusing the id of a deleted row in Site,
                // Interaction, PreAuthCommand and Session. AccessCode, Barrier and Beacon instead
                // key on caller-supplied values: code, id and bluetoothId.
                databaseConnection.execSql(
                        "CREATE TABLE IF NOT EXISTS `Site` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `siteId` INTEGER NOT NULL, `isOperational` INTEGER NOT NULL, `maximumCapacity` INTEGER NOT NULL, `name` TEXT, `timestamp` TEXT)");
                databaseConnection.execSql(
                        "CREATE TABLE IF NOT EXISTS `Barrier` (`id` INTEGER NOT NULL, `bluetoothId` TEXT, `name` TEXT, `siteId` INTEGER NOT NULL, `accessType` TEXT, `communicationMethod` TEXT, `loopDetection` INTEGER NOT NULL, `preAuthCommand` INTEGER NOT NULL, `isOnlineOnly` INTEGER NOT NULL, `isOfflineOnly` INTEGER NOT NULL, `preAuthEnabled` INTEGER NOT NULL, `rssiThreshold` INTEGER, PRIMARY KEY(`id`))");
                databaseConnection.execSql(
                        "CREATE TABLE IF NOT EXISTS `Beacon` (`bluetoothId` TEXT NOT NULL, `barrierId` INTEGER NOT NULL, `rssiThreshold` INTEGER, PRIMARY KEY(`bluetoothId`))");
                databaseConnection.execSql(
                        "CREATE TABLE IF NOT EXISTS `Interaction` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `key` TEXT, `reason` TEXT, `siteId` INTEGER NOT NULL, `nodeId` INTEGER NOT NULL, `accessType` TEXT, `intent` TEXT, `sdkVersion` TEXT, `inputPacket` TEXT, `inputClientId` TEXT, `inputCode` TEXT, `inputSignature` TEXT, `inputCurrentTime` INTEGER NOT NULL, `inputTimestamp` INTEGER NOT NULL, `responsePacket` TEXT, `responseClientId` TEXT, `responseCode` TEXT, `responseSignature` TEXT, `responseTimestamp` INTEGER NOT NULL, `outcomeResult` TEXT, `outcomeDetail` TEXT, `outcomeDuration` INTEGER NOT NULL)");
                databaseConnection.execSql(
                        "CREATE TABLE IF NOT EXISTS `PreAuthCommand` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `command` TEXT, `iv` TEXT, `nodeId` INTEGER NOT NULL, `expiry` TEXT)");
                databaseConnection.execSql(
                        "CREATE TABLE IF NOT EXISTS `Session` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `siteId` INTEGER NOT NULL, `nodeId` INTEGER NOT NULL, `intent` TEXT, `clientId` TEXT, `code` TEXT, `signature` TEXT, `currentTime` INTEGER NOT NULL, `timestamp` INTEGER NOT NULL)");
                // room_master_table holds the identity row. The identity_hash literal written
                // below is the same literal passed to RoomOpenHelper at the end of
                // createOpenHelper, so the two must stay identical.
                databaseConnection.execSql(
                        "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE on the fixed id keeps the table at one row even when
                // createAllTables runs again.
                databaseConnection.execSql(
                        "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'e20855ae15dc937af06888e362a1c47e')");
            }

            // Drops the seven data tables but not room_master_table.
            @Override
            public void dropAllTables(DatabaseConnection databaseConnection) {
                databaseConnection.execSql("DROP TABLE IF EXISTS `AccessCode`");
                databaseConnection.execSql("DROP TABLE IF EXISTS `Site`");
                databaseConnection.execSql("DROP TABLE IF EXISTS `Barrier`");
                databaseConnection.execSql("DROP TABLE IF EXISTS `Beacon`");
                databaseConnection.execSql("DROP TABLE IF EXISTS `Interaction`");
                databaseConnection.execSql("DROP TABLE IF EXISTS `PreAuthCommand`");
                databaseConnection.execSql("DROP TABLE IF EXISTS `Session`");
            }

            // Hands the newly created connection to each registered RoomDatabase.Callback through
            // its a method, in list order. A null mCallbacks means none were registered and skips
            // the loop.
            @Override
            protected void onCreate(DatabaseConnection databaseConnection) {
                if (AppDatabase_Impl.this.mCallbacks != null) {
                    int size = AppDatabase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        ((RoomDatabase.Callback) AppDatabase_Impl.this.mCallbacks.get(i)).a(
                                databaseConnection);
                    }
                }
            }

            @Override
            public void onOpen(DatabaseConnection databaseConnection) {
                // mDatabase is set before the tracker is initialized and before the callbacks run,
                // so code they reach through this database already sees the open connection.
                AppDatabase_Impl.this.mDatabase = databaseConnection;
                AppDatabase_Impl.this
                        .internalInitInvalidationTracker(
                                databaseConnection);
                if (AppDatabase_Impl.this.mCallbacks != null) {
                    int size = AppDatabase_Impl.this.mCallbacks.size();
                    // The size is read once before the loop, and each callback's c method receives
                    // the same connection, in registration order.
                    for (int i = 0; i < size; i++) {
                        ((RoomDatabase.Callback) AppDatabase_Impl.this.mCallbacks.get(i)).c(
                                databaseConnection);
                    }
                }
            }

            // Leaves preparation before migration steps to DatabaseUtil.prepareForMigration.
            @Override
            public void onPreMigrate(DatabaseConnection databaseConnection) {
                DatabaseUtil.prepareForMigration(databaseConnection);
            }

            // Compares each table's schema as read from the connection with the schema this code
            // expects. Tables are checked in the order AccessCode, Site, Barrier, Beacon,
            // Interaction, PreAuthCommand, Session. The first mismatch throws
            // IllegalStateException with both schemas in the message, and later tables are not
            // checked.
            @Override
            protected void validateMigration(DatabaseConnection databaseConnection) {
                // Each Column gets the name, the SQL type, a flag that mirrors NOT NULL in the
                // CREATE statement, and 1 for the primary-key column or 0 otherwise. For example,
                // code is TEXT NOT NULL and the key, giving ("code", "TEXT", true, 1), while the
                // nullable signature gives (..., false, 0).
                HashMap accessCodeColumns = new HashMap(4);
                accessCodeColumns.put("code", new TableSchema.Column("code", "TEXT", true, 1));
                accessCodeColumns.put("signature", new TableSchema.Column("signature", "TEXT", false, 0));
                accessCodeColumns.put("fallbackSignature", new TableSchema.Column("fallbackSignature", "TEXT", false, 0));
                accessCodeColumns.put("expiry", new TableSchema.Column("expiry", "TEXT", false, 0));
                TableSchema expectedAccessCode = new TableSchema("AccessCode", accessCodeColumns, new HashSet(0), new HashSet(0));
                // TableSchema.read loads what the migrated file actually contains, and any
                // difference that equals reports aborts the migration.
                TableSchema existingAccessCode = TableSchema.read(databaseConnection, "AccessCode");
                if (!expectedAccessCode.equals(existingAccessCode)) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("Migration didn't properly handle AccessCode(com.dalmedex.sdk.data.models.AccessCode).\n Expected:\n");
                    sb.append(expectedAccessCode);
                    sb.append("\n Found:\n");
                    sb.append(existingAccessCode);
                    throw new IllegalStateException(sb.toString());
                }
                // Site's id is INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, so it becomes notNull
                // true with key position 1.
                HashMap siteColumns = new HashMap(6);
                siteColumns.put("id", new TableSchema.Column("id", "INTEGER", true, 1));
                siteColumns.put("siteId", new TableSchema.Column("siteId", "INTEGER", true, 0));
                siteColumns.put("isOperational", new TableSchema.Column("isOperational", "INTEGER", true, 0));
                siteColumns.put("maximumCapacity", new TableSchema.Column("maximumCapacity", "INTEGER", true, 0));
                siteColumns.put("name", new TableSchema.Column("name", "TEXT", false, 0));
                siteColumns.put("timestamp", new TableSchema.Column("timestamp", "TEXT", false, 0));
                TableSchema expectedSite = new TableSchema("Site", siteColumns, new HashSet(0), new HashSet(0));
                TableSchema existingSite = TableSchema.read(databaseConnection, "Site");
                if (!expectedSite.equals(existingSite)) {
                    StringBuilder sb2 = new StringBuilder();
                    sb2.append(
                            "Migration didn't properly handle Site(com.dalmedex.sdk.data.models.Site).\n Expected:\n");
                    sb2.append(expectedSite);
                    sb2.append("\n Found:\n");
                    sb2.append(existingSite);
                    throw new IllegalStateException(sb2.toString());
                }
                // Barrier has twelve columns. rssiThreshold is the only INTEGER column that may be
                // null; every TEXT column is nullable.
                HashMap barrierColumns = new HashMap(12);
                barrierColumns.put("id", new TableSchema.Column("id", "INTEGER", true, 1));
                barrierColumns.put("bluetoothId", new TableSchema.Column("bluetoothId", "TEXT", false, 0));
                barrierColumns.put("name", new TableSchema.Column("name", "TEXT", false, 0));
                barrierColumns.put("siteId", new TableSchema.Column("siteId", "INTEGER", true, 0));
                barrierColumns.put("accessType", new TableSchema.Column("accessType", "TEXT", false, 0));
                barrierColumns.put("communicationMethod", new TableSchema.Column("communicationMethod", "TEXT", false, 0));
                barrierColumns.put("loopDetection", new TableSchema.Column("loopDetection", "INTEGER", true, 0));
                barrierColumns.put("preAuthCommand", new TableSchema.Column("preAuthCommand", "INTEGER", true, 0));
                barrierColumns.put("isOnlineOnly", new TableSchema.Column("isOnlineOnly", "INTEGER", true, 0));
                barrierColumns.put("isOfflineOnly", new TableSchema.Column("isOfflineOnly", "INTEGER", true, 0));
                barrierColumns.put("preAuthEnabled", new TableSchema.Column("preAuthEnabled", "INTEGER", true, 0));
                barrierColumns.put("rssiThreshold", new TableSchema.Column("rssiThreshold", "INTEGER", false, 0));
                TableSchema expectedBarrier = new TableSchema("Barrier", barrierColumns, new HashSet(0), new HashSet(0));
                TableSchema existingBarrier = TableSchema.read(databaseConnection, "Barrier");
                if (!expectedBarrier.equals(existingBarrier)) {
                    StringBuilder sb3 = new StringBuilder();
                    sb3.append(
                            "Migration didn't properly handle Barrier(com.dalmedex.sdk.data.models.Barrier).\n Expected:\n");
                    sb3.append(expectedBarrier);
                    sb3.append("\n Found:\n");
                    sb3.append(existingBarrier);
                    throw new IllegalStateException(sb3.toString());
                }
                // Here bluetoothId is TEXT NOT NULL and the primary key, unlike the nullable
                // bluetoothId in Barrier.
                HashMap beaconColumns = new HashMap(3);
                beaconColumns.put("bluetoothId", new TableSchema.Column("bluetoothId", "TEXT", true, 1));
                beaconColumns.put("barrierId", new TableSchema.Column("barrierId", "INTEGER", true, 0));
                beaconColumns.put("rssiThreshold", new TableSchema.Column("rssiThreshold", "INTEGER", false, 0));
                TableSchema expectedBeacon = new TableSchema("Beacon", beaconColumns, new HashSet(0), new HashSet(0));
                TableSchema existingBeacon = TableSchema.read(databaseConnection, "Beacon");
                if (!expectedBeacon.equals(existingBeacon)) {
                    StringBuilder sb4 = new StringBuilder();
                    sb4.append(
                            "Migration didn't properly handle Beacon(com.dalmedex.sdk.data.models.Beacon).\n Expected:\n");
                    sb4.append(expectedBeacon);
                    sb4.append("\n Found:\n");
                    sb4.append(existingBeacon);
                    throw new IllegalStateException(sb4.toString());
                }
                // Interaction has 22 columns. All seven INTEGER columns (id, siteId, nodeId,
                // inputCurrentTime, inputTimestamp, responseTimestamp, outcomeDuration) are NOT
                // NULL, and every TEXT column is nullable.
                HashMap interactionColumns = new HashMap(22);
                interactionColumns.put("id", new TableSchema.Column("id", "INTEGER", true, 1));
                interactionColumns.put("key", new TableSchema.Column("key", "TEXT", false, 0));
                interactionColumns.put("reason", new TableSchema.Column("reason", "TEXT", false, 0));
                interactionColumns.put("siteId", new TableSchema.Column("siteId", "INTEGER", true, 0));
                interactionColumns.put("nodeId", new TableSchema.Column("nodeId", "INTEGER", true, 0));
                interactionColumns.put("accessType", new TableSchema.Column("accessType", "TEXT", false, 0));
                interactionColumns.put("intent", new TableSchema.Column("intent", "TEXT", false, 0));
                interactionColumns.put("sdkVersion", new TableSchema.Column("sdkVersion", "TEXT", false, 0));
                interactionColumns.put("inputPacket", new TableSchema.Column("inputPacket", "TEXT", false, 0));
                interactionColumns.put("inputClientId", new TableSchema.Column("inputClientId", "TEXT", false, 0));
                interactionColumns.put("inputCode", new TableSchema.Column("inputCode", "TEXT", false, 0));
                interactionColumns.put("inputSignature", new TableSchema.Column("inputSignature", "TEXT", false, 0));
                interactionColumns.put("inputCurrentTime", new TableSchema.Column("inputCurrentTime", "INTEGER", true, 0));
                interactionColumns.put("inputTimestamp", new TableSchema.Column("inputTimestamp", "INTEGER", true, 0));
                interactionColumns.put("responsePacket", new TableSchema.Column("responsePacket", "TEXT", false, 0));
                interactionColumns.put("responseClientId", new TableSchema.Column("responseClientId", "TEXT", false, 0));
                interactionColumns.put("responseCode", new TableSchema.Column("responseCode", "TEXT", false, 0));
                interactionColumns.put("responseSignature", new TableSchema.Column("responseSignature", "TEXT", false, 0));
                interactionColumns.put("responseTimestamp", new TableSchema.Column("responseTimestamp", "INTEGER", true, 0));
                interactionColumns.put("outcomeResult", new TableSchema.Column("outcomeResult", "TEXT", false, 0));
                interactionColumns.put("outcomeDetail", new TableSchema.Column("outcomeDetail", "TEXT", false, 0));
                interactionColumns.put("outcomeDuration", new TableSchema.Column("outcomeDuration", "INTEGER", true, 0));
                TableSchema expectedInteraction = new TableSchema("Interaction", interactionColumns, new HashSet(0), new HashSet(0));
                TableSchema existingInteraction = TableSchema.read(databaseConnection, "Interaction");
                if (!expectedInteraction.equals(existingInteraction)) {
                    StringBuilder sb5 = new StringBuilder();
                    sb5.append(
                            "Migration didn't properly handle Interaction(com.dalmedex.sdk.data.models.Interaction).\n Expected:\n");
                    sb5.append(expectedInteraction);
                    sb5.append("\n Found:\n");
                    sb5.append(existingInteraction);
                    throw new IllegalStateException(sb5.toString());
                }
                // Besides the id key, nodeId is the only NOT NULL column.
                HashMap preAuthCommandColumns = new HashMap(5);
                preAuthCommandColumns.put("id", new TableSchema.Column("id", "INTEGER", true, 1));
                preAuthCommandColumns.put("command", new TableSchema.Column("command", "TEXT", false, 0));
                preAuthCommandColumns.put("iv", new TableSchema.Column("iv", "TEXT", false, 0));
                preAuthCommandColumns.put("nodeId", new TableSchema.Column("nodeId", "INTEGER", true, 0));
                preAuthCommandColumns.put("expiry", new TableSchema.Column("expiry", "TEXT", false, 0));
                TableSchema expectedPreAuthCommand = new TableSchema("PreAuthCommand", preAuthCommandColumns, new HashSet(0), new HashSet(0));
                TableSchema existingPreAuthCommand = TableSchema.read(databaseConnection, "PreAuthCommand");
                if (!expectedPreAuthCommand.equals(existingPreAuthCommand)) {
                    StringBuilder sb6 = new StringBuilder();
                    sb6.append(
                            "Migration didn't properly handle PreAuthCommand(com.dalmedex.sdk.data.models.PreAuthCommand).\n Expected:\n");
                    sb6.append(expectedPreAuthCommand);
                    sb6.append("\n Found:\n");
                    sb6.append(existingPreAuthCommand);
                    throw new IllegalStateException(sb6.toString());
                }
                // Session's TEXT columns are nullable and its INTEGER columns are NOT NULL, the
                // same pattern as the corresponding input columns of Interaction.
                HashMap sessionColumns = new HashMap(9);
                sessionColumns.put("id", new TableSchema.Column("id", "INTEGER", true, 1));
                sessionColumns.put("siteId", new TableSchema.Column("siteId", "INTEGER", true, 0));
                sessionColumns.put("nodeId", new TableSchema.Column("nodeId", "INTEGER", true, 0));
                sessionColumns.put("intent", new TableSchema.Column("intent", "TEXT", false, 0));
                sessionColumns.put("clientId", new TableSchema.Column("clientId", "TEXT", false, 0));
                sessionColumns.put("code", new TableSchema.Column("code", "TEXT", false, 0));
                sessionColumns.put("signature", new TableSchema.Column("signature", "TEXT", false, 0));
                sessionColumns.put("currentTime", new TableSchema.Column("currentTime", "INTEGER", true, 0));
                sessionColumns.put("timestamp", new TableSchema.Column("timestamp", "INTEGER", true, 0));
                TableSchema expectedSession = new TableSchema("Session", sessionColumns, new HashSet(0), new HashSet(0));
                TableSchema existingSession = TableSchema.read(databaseConnection, "Session");
                if (!expectedSession.equals(existingSession)) {
                    StringBuilder sb7 = new StringBuilder();
                    sb7.append(
                            "Migration didn't properly handle Session(com.dalmedex.sdk.data.models.Session).\n Expected:\n");
                    sb7.append(expectedSession);
                    sb7.append("\n Found:\n");
                    sb7.append(existingSession);
                    throw new IllegalStateException(sb7.toString());
                }
            }

            // Nothing runs after migration; the schema check happens in validateMigration.
            @Override
            public void onPostMigrate(DatabaseConnection databaseConnection) {
            }
        }, "e20855ae15dc937af06888e362a1c47e", "c0aaea1a78cd28a299cc9052c3872195");
        // The RoomOpenHelper built above becomes the callback of the configuration passed to
        // configuration.a.create, and the helper that call returns is this database's open helper.
        return configuration.a.create(DatabaseOpenHelper.Configuration.builder(configuration.b).name(configuration.c).callback(openHelper).build());
    }

    /**
     * Same double-checked creation as accessCodeDao, locked on the same monitor, so at most one
     * BeaconDao_Impl exists per database.
     */
    @Override
    public BeaconDao beaconDao() {
        BeaconDao dao;
        if (this.beaconDao != null) {
            return this.beaconDao;
        }
        synchronized (this) {
            if (this.beaconDao == null) {
                this.beaconDao = new BeaconDao_Impl(this);
            }
            dao = this.beaconDao;
        }
        return dao;
    }

    /**
     * Lazily builds one InteractionDao_Impl under the shared lock, re-checking the field after
     * locking.
     */
    @Override
    public InteractionDao interactionDao() {
        InteractionDao dao;
        if (this.interactionDao != null) {
            return this.interactionDao;
        }
        synchronized (this) {
            if (this.interactionDao == null) {
                this.interactionDao = new InteractionDao_Impl(this);
            }
            dao = this.interactionDao;
        }
        return dao;
    }

    /**
     * Lazily builds one PreAuthCommandDao_Impl under the shared lock, re-checking the field after
     * locking.
     */
    @Override
    public PreAuthCommandDao preAuthCommandDao() {
        PreAuthCommandDao dao;
        if (this.preAuthCommandDao != null) {
            return this.preAuthCommandDao;
        }
        synchronized (this) {
            if (this.preAuthCommandDao == null) {
                this.preAuthCommandDao = new PreAuthCommandDao_Impl(this);
            }
            dao = this.preAuthCommandDao;
        }
        return dao;
    }

    /**
     * Lazily builds one SessionDao_Impl under the shared lock, re-checking the field after
     * locking.
     */
    @Override
    public SessionDao sessionDao() {
        SessionDao dao;
        if (this.sessionDao != null) {
            return this.sessionDao;
        }
        synchronized (this) {
            if (this.sessionDao == null) {
                this.sessionDao = new SessionDao_Impl(this);
            }
            dao = this.sessionDao;
        }
        return dao;
    }

    /**
     * Lazily builds one SiteDao_Impl under the shared lock, re-checking the field after locking.
     */
    @Override
    public SiteDao siteDao() {
        SiteDao dao;
        if (this.siteDao != null) {
            return this.siteDao;
        }
        synchronized (this) {
            if (this.siteDao == null) {
                this.siteDao = new SiteDao_Impl(this);
            }
            dao = this.siteDao;
        }
        return dao;
    }
}

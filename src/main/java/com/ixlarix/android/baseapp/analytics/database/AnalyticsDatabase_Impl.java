/*
 * Implements a Room database with a single `events` table and hands out one shared DAO for it.
 * createOpenHelper builds a RoomOpenHelper whose delegate creates and drops the table, passes
 * open, create and destructive-migration events to the registered callbacks, and checks the table
 * on disk against the expected column list. createInvalidationTracker watches only `events` for
 * change notifications. clearAllTables empties the table and then shrinks the file. analyticsDao
 * creates its EventDao lazily, at most once, guarded by a lock.
 */
package com.ixlarix.android.baseapp.analytics.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import unnamed.AnalyticsDao;

public final class AnalyticsDatabase_Impl extends AnalyticsDatabase {
    /**
     * Volatile so that the unlocked null check in analyticsDao sees a DAO that is fully built,
     * never a partly built one published by another thread.
     */
    private volatile AnalyticsDao eventDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        // Delegate(1) declares schema version 1. The two hash strings after the delegate are the
        // identity and legacy hashes that RoomOpenHelper compares with the row in
        // room_master_table to detect a schema that differs from this code.
        RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase dbWrapper) {
                // The nullability of each column here must match the Column entries in
                // onValidateSchema; changing one without the other makes validation fail when the
                // database is opened.
                dbWrapper.execSQL("CREATE TABLE IF NOT EXISTS `events` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `analytics_id` TEXT NOT NULL, `client_id` TEXT NOT NULL, `Page_uuid` TEXT, `event_name` TEXT NOT NULL, `page_name` TEXT, `page_type` TEXT, `name` TEXT NOT NULL, `type` TEXT NOT NULL, `properties` TEXT, `timestamp` INTEGER NOT NULL)");
                dbWrapper.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Writes the identity hash into a fixed row so later opens can compare it; INSERT
                // OR REPLACE keeps exactly one row. The value must equal the identity hash passed
                // to RoomOpenHelper.
                dbWrapper.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '76315f5fbf61f18fc61fb6ebb66f2850')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                // After dropping the table, each registered callback is told that a destructive
                // migration happened.
                db.execSQL("DROP TABLE IF EXISTS `events`");
                if (AnalyticsDatabase_Impl.this.mCallbacks != null) {
                    int size = AnalyticsDatabase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        ((RoomDatabase.Callback) AnalyticsDatabase_Impl.this.mCallbacks.get(i)).onDestructiveMigration(db);
                    }
                }
            }

            @Override
            public void onCreate(SupportSQLiteDatabase db) {
                if (AnalyticsDatabase_Impl.this.mCallbacks != null) {
                    int size = AnalyticsDatabase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        ((RoomDatabase.Callback) AnalyticsDatabase_Impl.this.mCallbacks.get(i)).onCreate(db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                // The opened database is stored and the invalidation tracker is set up before any
                // callback runs, so callbacks see a fully initialised instance.
                AnalyticsDatabase_Impl.this.mDatabase = db;
                AnalyticsDatabase_Impl.this.internalInitInvalidationTracker(db);
                if (AnalyticsDatabase_Impl.this.mCallbacks != null) {
                    int size = AnalyticsDatabase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        ((RoomDatabase.Callback) AnalyticsDatabase_Impl.this.mCallbacks.get(i)).onOpen(db);
                    }
                }
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase db) {
                DBUtil.dropFtsSyncTriggers(db);
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase db) {
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                // Each Column takes name, SQL type, not-null flag, primary-key position, default
                // value and how it was created; only `id` has primary-key position 1, and every
                // other column has 0.
                HashMap<String, TableInfo.Column> _columnsEvents = new HashMap(11);
                _columnsEvents.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsEvents.put("analytics_id", new TableInfo.Column("analytics_id", "TEXT", true, 0, null, 1));
                _columnsEvents.put("client_id", new TableInfo.Column("client_id", "TEXT", true, 0, null, 1));
                _columnsEvents.put("Page_uuid", new TableInfo.Column("Page_uuid", "TEXT", false, 0, null, 1));
                _columnsEvents.put("event_name", new TableInfo.Column("event_name", "TEXT", true, 0, null, 1));
                _columnsEvents.put("page_name", new TableInfo.Column("page_name", "TEXT", false, 0, null, 1));
                _columnsEvents.put("page_type", new TableInfo.Column("page_type", "TEXT", false, 0, null, 1));
                _columnsEvents.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
                _columnsEvents.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, 1));
                _columnsEvents.put("properties", new TableInfo.Column("properties", "TEXT", false, 0, null, 1));
                _columnsEvents.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, 1));
                HashSet<TableInfo.ForeignKey> _foreignKeysEvents = new HashSet(0);
                HashSet<TableInfo.Index> _indicesEvents = new HashSet(0);
                TableInfo _infoEvents = new TableInfo("events", _columnsEvents, _foreignKeysEvents, _indicesEvents);
                // Reads the real table from the file. If the table is missing or any column
                // differs from the expected set, the result is invalid and carries both
                // descriptions, which makes opening the database fail.
                TableInfo _existingEvents = TableInfo.read(db, "events");
                if (!_infoEvents.equals(_existingEvents)) {
                    return new RoomOpenHelper.ValidationResult(false, "events(com.ixlarix.android.baseapp.analytics.CachedTrackingEvent).\n Expected:\n" + _infoEvents + "\n Found:\n" + _existingEvents);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "76315f5fbf61f18fc61fb6ebb66f2850", "af159e1245493670bdab8f60e27661e9");
        // The file name and the callback are packed into a helper configuration, and the factory
        // chosen when the database was built creates the actual helper.
        SupportSQLiteOpenHelper.Configuration _helperConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
        return config.sqliteOpenHelperFactory.create(_helperConfig);
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // There are no shadow tables or views, so both maps are empty.
        HashMap<String, String> _shadowTablesMap = new HashMap<>(0);
        HashMap<String, Set<String>> _viewTables = new HashMap<>(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, new String[]{"events"});
    }

    @Override
    public void clearAllTables() {
        // Room rejects this call on the main thread unless the database was built to allow
        // main-thread queries.
        super.assertNotMainThread();
        SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // endTransaction sits in finally so the transaction is closed even if the DELETE
            // throws.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `events`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // After the transaction ends, a FULL WAL checkpoint moves the deleted pages into the
            // main file and VACUUM then shrinks it. VACUUM cannot run inside a transaction, so it
            // is skipped when this call is nested in an outer one.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        // Links the DAO type to the converter classes it needs, so Room can check them against the
        // converters supplied when the database was built.
        HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<>();
        _typeConvertersMap.put(AnalyticsDao.class, EventDao.getRequiredConverters());
        return _typeConvertersMap;
    }

    @Override
    public AnalyticsDao analyticsDao() {
        // Double-checked locking. The fast path returns the cached DAO without locking, and the
        // second null check inside the lock makes sure two racing threads share one EventDao.
        AnalyticsDao analyticsDao;
        if (this.eventDao != null) {
            return this.eventDao;
        }
        synchronized (this) {
            if (this.eventDao == null) {
                this.eventDao = new EventDao(this);
            }
            analyticsDao = this.eventDao;
        }
        return analyticsDao;
    }
}

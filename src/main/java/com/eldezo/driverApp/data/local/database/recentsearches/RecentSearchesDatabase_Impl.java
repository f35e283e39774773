/*
 * Builds the recent_searches database on top of Room's RoomOpenHelper. createOpenHelper supplies
 * the schema logic: it creates the table and Room's master table on first use, drops the table on
 * a destructive migration, and compares the table on disk with the expected columns. It also
 * passes create, open and destructive-migration events to any registered callbacks. clearAllTables
 * empties the table, then checkpoints and compacts the file.
 */
package com.eldezo.driverApp.data.local.database.recentsearches;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;

import unnamed.RecentSearchesDao;

/**
 * Database of one table, recent_searches; its DAO is created lazily, at most once per instance.
 */
public final class RecentSearchesDatabase_Impl extends RecentSearchesDatabase {
    /**
     * volatile, so a DAO assigned inside the synchronized block is seen fully built by threads
     * that take the unlocked fast path.
     */
    private volatile RecentSearchesDao _recentSearchesDao;

    @Override
    public RecentSearchesDao recentSearchesDao() {
        if (_recentSearchesDao != null) {
            return _recentSearchesDao;
        } else {
            synchronized(this) {
                // Checked again under the lock, because two threads can both see null before
                // either enters; only the first one constructs.
                if(_recentSearchesDao == null) {
                    _recentSearchesDao = new RecentSearchesDao_Impl(this);
                }
                return _recentSearchesDao;
            }
        }
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        // The shadow-table and view maps are empty, so the tracker watches recent_searches alone.
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "recent_searches");
    }

    @Override
    public void clearAllTables() {
        // Refuses to run on the main thread, since the work below deletes rows and rewrites the
        // file.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            _db.execSQL("DELETE FROM `recent_searches`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // After the delete commits, a full WAL checkpoint moves logged pages into the main
            // file.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite cannot run VACUUM inside a transaction, so compaction is skipped while an
            // outer transaction is still open.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        _typeConvertersMap.put(RecentSearchesDao.class, RecentSearchesDao_Impl.getRequiredConverters());
        return _typeConvertersMap;
    }

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(final DatabaseConfiguration config) {
        // 5 is the schema version. The first string after the delegate is the same hash that
        // createAllTables writes into room_master_table.
        final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(5) {
            @Override
            public void createAllTables(final SupportSQLiteDatabase db) {
                // With AUTOINCREMENT, a NULL db_id gets a key above any used before, so keys of
                // deleted rows are not handed out again; all three columns are NOT NULL.
                db.execSQL("CREATE TABLE IF NOT EXISTS `recent_searches` (`db_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `place` TEXT NOT NULL, `search_term` TEXT NOT NULL)");
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Records the schema hash in the master table so later opens can compare it with
                // the hash passed to RoomOpenHelper.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '5b0c4d6f1e2a3b7c8d9e0f1a2b3c4d5e')");
            }

            @Override
            public void dropAllTables(final SupportSQLiteDatabase db) {
                db.execSQL("DROP TABLE IF EXISTS `recent_searches`");
                // Callbacks are optional, so a null list is skipped; otherwise each one is told of
                // the destructive drop in list order.
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onDestructiveMigration(db);
                    }
                }
            }

            @Override
            public void onCreate(final SupportSQLiteDatabase db) {
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onCreate(db);
                    }
                }
            }

            @Override
            public void onOpen(final SupportSQLiteDatabase db) {
                // The database reference and the invalidation tracker are set before any
                // callback's onOpen runs, so both are in place by then.
                mDatabase = db;
                internalInitInvalidationTracker(db);
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onOpen(db);
                    }
                }
            }

            @Override
            public void onPreMigrate(final SupportSQLiteDatabase db) {
                // Clears FTS sync triggers before a migration runs.
                DBUtil.dropFtsSyncTriggers(db);
            }

            @Override
            public void onPostMigrate(final SupportSQLiteDatabase db) {
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(
                    final SupportSQLiteDatabase db) {
                final HashMap<String, TableInfo.Column> _columnsRecentSearches = new HashMap<String, TableInfo.Column>(3);
                // The fourth argument is the column's position in the primary key: 1 for db_id,
                // and 0 for the two columns outside it. All three are marked NOT NULL.
                _columnsRecentSearches.put("db_id", new TableInfo.Column("db_id", "INTEGER", true, 1, null, 1));
                _columnsRecentSearches.put("place", new TableInfo.Column("place", "TEXT", true, 0, null, 1));
                _columnsRecentSearches.put("search_term", new TableInfo.Column("search_term", "TEXT", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysRecentSearches = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesRecentSearches = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoRecentSearches = new TableInfo("recent_searches", _columnsRecentSearches, _foreignKeysRecentSearches, _indicesRecentSearches);
                final TableInfo _existingRecentSearches = TableInfo.read(db, "recent_searches");
                // Any difference in columns, types, nullability, key, foreign keys or indices
                // fails validation, and the message prints both the expected and found shapes.
                if (!_infoRecentSearches.equals(_existingRecentSearches)) {
                    return new RoomOpenHelper.ValidationResult(false, "recent_searches(unnamed.RecentSearchEntity).\n"
                            + " Expected:\n" + _infoRecentSearches + "\n"
                            + " Found:\n" + _existingRecentSearches);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "5b0c4d6f1e2a3b7c8d9e0f1a2b3c4d5e", "9a8b7c6d5e4f3a2b1c0d9e8f7a6b5c4d");
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
                .name(config.name)
                .callback(_openCallback)
                .build();
        final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }
}

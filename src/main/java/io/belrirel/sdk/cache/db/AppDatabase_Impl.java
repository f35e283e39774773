/*
 * Opens the cache database as schema version 1, with two tables: one row per garage and one row
 * per queued API request. The open helper creates the tables on first use, checks the existing
 * tables against the expected columns on migration or validation, and hands the opened database to
 * the invalidation tracker. The DAOs are created on first request and shared after that, and
 * clearAllTables() empties both tables at once.
 */
package io.belrirel.sdk.cache.db;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import io.belrirel.sdk.cache.db.daos.ApiCacheDbDao;
import io.belrirel.sdk.cache.db.daos.ApiCacheDbDao_Impl;
import io.belrirel.sdk.cache.db.daos.GaragePayloadDbDao;
import io.belrirel.sdk.cache.db.daos.GaragePayloadDbDao_Impl;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Room implementation of the gate SDK's cache database (version 1): the garages' payloads (lanes
 * through ClassTypeConverter, the address embedded) and the API requests waiting to be resent, one
 * table each, with lazily created DAOs.
 */
public final class AppDatabase_Impl extends AppDatabase {
  /**
   * Volatile so that a DAO published by one thread under the lock is seen in full by threads that
   * read it without the lock in the getters below.
   */
  private volatile GaragePayloadDbDao _garagePayloadDbDao;

  private volatile ApiCacheDbDao _apiCacheDbDao;

  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    // The delegate's version, 1, is the schema version the open helper compares with the file's
    // version to decide whether to create, migrate or drop tables. The two trailing strings are
    // the hashes it checks against room_master_table.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        // garageID is the only non-null column and the key, so each garage has at most one row.
        // The address lives in five plain columns, and laneInfo holds the converter's text form.
        db.execSQL("CREATE TABLE IF NOT EXISTS `GaragePayload` (`garageID` TEXT NOT NULL, `name` TEXT, `slug` TEXT, `laneInfo` TEXT, `street` TEXT, `city` TEXT, `state` TEXT, `zip` TEXT, `country` TEXT, PRIMARY KEY(`garageID`))");
        // AUTOINCREMENT makes SQLite hand each new row an id above any it has handed out before,
        // so a deleted request's id is not reused.
        db.execSQL("CREATE TABLE IF NOT EXISTS `ApiCache` (`apiMethod` TEXT NOT NULL, `request` TEXT NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        // The master table records the schema's identity hash, which the open helper reads on
        // later opens to detect a file built for a different schema.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'd7951a3435314de47b55e233733ccc46')");
      }

      // Runs on a destructive migration. It drops both tables and then tells every registered
      // callback, so an app can react to the lost cache.
      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `GaragePayload`");
        db.execSQL("DROP TABLE IF EXISTS `ApiCache`");
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onDestructiveMigration(db);
          }
        }
      }

      @Override
      public void onCreate(@NonNull final SupportSQLiteDatabase db) {
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onCreate(db);
          }
        }
      }

      // mDatabase must be set before the invalidation tracker is initialised, because the tracker
      // works on this opened database.
      @Override
      public void onOpen(@NonNull final SupportSQLiteDatabase db) {
        mDatabase = db;
        internalInitInvalidationTracker(db);
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onOpen(db);
          }
        }
      }

      // Removes FTS sync triggers before a migration. Neither table here is FTS, so this has no
      // table to act on.
      @Override
      public void onPreMigrate(@NonNull final SupportSQLiteDatabase db) {
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(@NonNull final SupportSQLiteDatabase db) {
      }

      // Builds the expected shape of each table and compares it with what TableInfo.read finds in
      // the file. The first mismatch returns false, with a message holding both shapes, and no
      // later table is checked.
      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(@NonNull final SupportSQLiteDatabase db) {
        final HashMap<String, TableInfo.Column> _columnsGaragePayload = new HashMap<String, TableInfo.Column>(9);
        // The primary-key position 1 marks garageID as the first and only key column. The eight
        // loop columns get 0 and notNull false, which matches the nullable TEXT columns created
        // above.
        _columnsGaragePayload.put("garageID", new TableInfo.Column("garageID", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        for (String _name : new String[] {"name", "slug", "laneInfo", "street", "city", "state", "zip", "country"}) {
          _columnsGaragePayload.put(_name, new TableInfo.Column(_name, "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        }
        final TableInfo _infoGaragePayload = new TableInfo("GaragePayload", _columnsGaragePayload, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        final TableInfo _existingGaragePayload = TableInfo.read(db, "GaragePayload");
        if (!_infoGaragePayload.equals(_existingGaragePayload)) {
          return new RoomOpenHelper.ValidationResult(false, "GaragePayload(io.belrirel.sdk.cache.models.GaragePayload).\n"
                  + " Expected:\n" + _infoGaragePayload + "\n"
                  + " Found:\n" + _existingGaragePayload);
        }
        final HashMap<String, TableInfo.Column> _columnsApiCache = new HashMap<String, TableInfo.Column>(3);
        _columnsApiCache.put("apiMethod", new TableInfo.Column("apiMethod", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsApiCache.put("request", new TableInfo.Column("request", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // id is the key with position 1. apiMethod and request are not null, matching the NOT NULL
        // columns of the create statement.
        _columnsApiCache.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final TableInfo _infoApiCache = new TableInfo("ApiCache", _columnsApiCache, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        final TableInfo _existingApiCache = TableInfo.read(db, "ApiCache");
        if (!_infoApiCache.equals(_existingApiCache)) {
          return new RoomOpenHelper.ValidationResult(false, "ApiCache(io.belrirel.sdk.cache.models.api.ApiCache).\n"
                  + " Expected:\n" + _infoApiCache + "\n"
                  + " Found:\n" + _existingApiCache);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "d7951a3435314de47b55e233733ccc46", "d783408b87e645b13dfac4acf75884bd");
    // Builds the SQLite helper from the app's configuration, with the database name and the
    // callback above. The callback is what drives table creation, validation and onOpen.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    return config.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because neither table has FTS shadow tables or is read by a view.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Observers are told of changes to these two tables by name.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "GaragePayload", "ApiCache");
  }

  /**
   * Must not run on the main thread. Both deletes share one transaction, so either both tables are
   * emptied or neither is.
   */
  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `GaragePayload`");
      _db.execSQL("DELETE FROM `ApiCache`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The checkpoint and VACUUM run after endTransaction so the freed space is given back.
      // VACUUM is skipped while an outer transaction is still open, because SQLite refuses VACUUM
      // inside a transaction.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Both DAOs report empty lists. The garage DAO creates its own ClassTypeConverter, so no
    // converter has to be supplied to the builder.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(GaragePayloadDbDao.class, GaragePayloadDbDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ApiCacheDbDao.class, ApiCacheDbDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  /**
   * Double-checked locking: the unsynchronised read covers the usual case, and the second check
   * under the lock stops two threads from each creating a DAO.
   */
  @Override
  public GaragePayloadDbDao garagePayloadDbDao() {
    if (_garagePayloadDbDao != null) {
      return _garagePayloadDbDao;
    } else {
      synchronized(this) {
        if(_garagePayloadDbDao == null) {
          _garagePayloadDbDao = new GaragePayloadDbDao_Impl(this);
        }
        return _garagePayloadDbDao;
      }
    }
  }

  @Override
  public ApiCacheDbDao apiCacheDbDao() {
    if (_apiCacheDbDao != null) {
      return _apiCacheDbDao;
    } else {
      synchronized(this) {
        if(_apiCacheDbDao == null) {
          _apiCacheDbDao = new ApiCacheDbDao_Impl(this);
        }
        return _apiCacheDbDao;
      }
    }
  }
}

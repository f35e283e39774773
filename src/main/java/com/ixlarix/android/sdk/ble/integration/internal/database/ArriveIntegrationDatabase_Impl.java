/*
 * Builds, opens and checks the SQLite database behind two token tables, `integration` and
 * `SoDToken`. Each table's key is its type column, so it holds at most one row per type.
 * createOpenHelper gives Room a delegate that creates, drops, opens and validates both tables. The
 * invalidation tracker watches the same two table names. Each DAO getter creates its DAO on first
 * use and returns that same instance afterwards, and clearAllTables empties both tables together
 * before compacting the file.
 */
package com.ixlarix.android.sdk.ble.integration.internal.database;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Room implementation of ArriveIntegrationDatabase (version 1): the gate technologies' integration
 * tokens and the scan-on-demand tokens, one table each, with lazily created DAOs.
 */
public final class ArriveIntegrationDatabase_Impl extends ArriveIntegrationDatabase {
  /**
   * Set on the first integrationTokensDao call; volatile, so a thread that reads it unlocked and
   * finds it non-null also sees a fully built DAO.
   */
  private volatile IntegrationTokensDao _integrationTokensDao;

  /**
   * Filled lazily once, in the same way, by sodTokensDao.
   */
  private volatile SodTokensDao _sodTokensDao;

  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    // Delegate(1) carries the schema version; the two strings passed after the delegate are
    // compared with the identity stored in room_master_table when the file is opened.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        // The key on integrationType allows one row per type; ticketId is the only nullable
        // column, and a NULL there is what the entrance lookup selects on.
        db.execSQL("CREATE TABLE IF NOT EXISTS `integration` (`token` TEXT NOT NULL, `expiration` TEXT NOT NULL, `integrationType` TEXT NOT NULL, `ticketId` INTEGER, PRIMARY KEY(`integrationType`))");
        // Same shape as `integration`, keyed by `type` instead.
        db.execSQL("CREATE TABLE IF NOT EXISTS `SoDToken` (`token` TEXT NOT NULL, `expiration` TEXT NOT NULL, `type` TEXT NOT NULL, `ticketId` INTEGER, PRIMARY KEY(`type`))");
        // Records this schema's identity in one row with a fixed id, so a later open can tell
        // whether the file was built for this schema.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '7c2e4f0a9b5d1e3c6a8f2b4d0e1c3a5f')");
      }

      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        // Both tables are dropped so that createAllTables can rebuild them; the callbacks are then
        // told that a destructive migration happened, since all stored tokens are gone.
        db.execSQL("DROP TABLE IF EXISTS `integration`");
        db.execSQL("DROP TABLE IF EXISTS `SoDToken`");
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

      @Override
      public void onOpen(@NonNull final SupportSQLiteDatabase db) {
        // The database is stored before the tracker is set up and the callbacks run, so any of
        // them that use this instance find it already open.
        mDatabase = db;
        internalInitInvalidationTracker(db);
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onOpen(db);
          }
        }
      }

      @Override
      public void onPreMigrate(@NonNull final SupportSQLiteDatabase db) {
        // Removes full-text sync triggers before a migration; createInvalidationTracker declares
        // no shadow tables, so onPostMigrate has nothing to restore.
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(@NonNull final SupportSQLiteDatabase db) {
      }

      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(@NonNull final SupportSQLiteDatabase db) {
        // Expected columns: name, SQL type, not-null flag and position in the primary key (1 for
        // integrationType, 0 for the columns outside the key).
        final HashMap<String, TableInfo.Column> _columnsIntegration = new HashMap<String, TableInfo.Column>(4);
        _columnsIntegration.put("token", new TableInfo.Column("token", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsIntegration.put("expiration", new TableInfo.Column("expiration", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsIntegration.put("integrationType", new TableInfo.Column("integrationType", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsIntegration.put("ticketId", new TableInfo.Column("ticketId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final TableInfo _infoIntegration = new TableInfo("integration", _columnsIntegration, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        // Reads the table as it exists on disk; any difference in columns, keys or indices fails
        // the open, and the message shows both descriptions.
        final TableInfo _existingIntegration = TableInfo.read(db, "integration");
        if (!_infoIntegration.equals(_existingIntegration)) {
          return new RoomOpenHelper.ValidationResult(false, "integration(com.ixlarix.android.sdk.ble.integration.internal.database.IntegrationTokenEntity).\n"
                  + " Expected:\n" + _infoIntegration + "\n"
                  + " Found:\n" + _existingIntegration);
        }
        // SoDToken is checked only after integration has matched, so a failure message names the
        // first table that differs.
        final HashMap<String, TableInfo.Column> _columnsSoDToken = new HashMap<String, TableInfo.Column>(4);
        _columnsSoDToken.put("token", new TableInfo.Column("token", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSoDToken.put("expiration", new TableInfo.Column("expiration", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSoDToken.put("type", new TableInfo.Column("type", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSoDToken.put("ticketId", new TableInfo.Column("ticketId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final TableInfo _infoSoDToken = new TableInfo("SoDToken", _columnsSoDToken, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        final TableInfo _existingSoDToken = TableInfo.read(db, "SoDToken");
        if (!_infoSoDToken.equals(_existingSoDToken)) {
          return new RoomOpenHelper.ValidationResult(false, "SoDToken(com.ixlarix.android.sdk.ble.integration.internal.database.SodTokenEntity).\n"
                  + " Expected:\n" + _infoSoDToken + "\n"
                  + " Found:\n" + _existingSoDToken);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "7c2e4f0a9b5d1e3c6a8f2b4d0e1c3a5f", "3b9d5f7a1c2e4a6b8d0f1e3c5a7b9d2f");
    // The file name and the SQLite implementation both come from the DatabaseConfiguration; this
    // class fixes only the callback.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    return config.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    // No shadow tables and no views, so only the two base tables are tracked, and a write to
    // either one notifies the observers of that table.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "integration", "SoDToken");
  }

  @Override
  public void clearAllTables() {
    // Deleting and VACUUM can block, so this call is refused on the main thread.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Both deletes share one transaction, so a failure partway leaves both tables as they were.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `integration`");
      _db.execSQL("DELETE FROM `SoDToken`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs after the transaction ends, whether it succeeded or not, so the write-ahead log is
      // folded into the main file before VACUUM.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction; if the caller still holds an outer one, the file
      // is left as it is.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Both DAOs report empty converter lists, because every column is TEXT or INTEGER.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(IntegrationTokensDao.class, IntegrationTokensDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(SodTokensDao.class, SodTokensDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public IntegrationTokensDao integrationTokensDao() {
    // The unlocked read returns an existing DAO quickly; the second check, made under the lock,
    // stops two threads that both saw null from building two DAOs.
    if (_integrationTokensDao != null) {
      return _integrationTokensDao;
    } else {
      synchronized(this) {
        if(_integrationTokensDao == null) {
          _integrationTokensDao = new IntegrationTokensDao_Impl(this);
        }
        return _integrationTokensDao;
      }
    }
  }

  @Override
  public SodTokensDao sodTokensDao() {
    // Same double-checked creation as integrationTokensDao, and it locks the same monitor (this).
    if (_sodTokensDao != null) {
      return _sodTokensDao;
    } else {
      synchronized(this) {
        if(_sodTokensDao == null) {
          _sodTokensDao = new SodTokensDao_Impl(this);
        }
        return _sodTokensDao;
      }
    }
  }
}

/*
 * Stores and opens the SQLite database behind OnDemandDatabase, which holds a single table,
 * ble_vend_payloads, keyed by the pair (token, is_entry). createOpenHelper hands Room an
 * open-helper delegate at schema version 4. The delegate creates, drops and checks that table and
 * passes lifecycle events on to any registered callbacks; the configured factory then builds the
 * actual helper. The invalidation tracker watches the same table, and clearAllTables empties it
 * and compacts the file. getOnDemandDao lazily builds one VendPayloadDao bound to this database
 * and shares it with every caller.
 */
package com.ixlarix.ondemand.data.database;

import androidx.annotation.NonNull;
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
import unnamed.TicketStore;

public final class OnDemandDatabase_Impl extends OnDemandDatabase {
  /**
   * Declared volatile so the double-checked lazy creation in getOnDemandDao hands other threads a
   * fully constructed DAO.
   */
  private volatile TicketStore _vendPayloadDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    // Room compares version 4 with the version stored in the file to choose between creating,
    // migrating or rebuilding; the two hash strings passed after the delegate are checked against
    // room_master_table on open.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(4) {
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase connection) {
        // The composite key allows one row per token per direction, so a token can have at most
        // one row with is_entry 1 and one with 0; both boolean columns hold 0 or 1.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `ble_vend_payloads` (`token` TEXT NOT NULL, `token_expiration` TEXT NOT NULL, `garage_id` TEXT NOT NULL, `lane_number` TEXT NOT NULL, `payload` TEXT NOT NULL, `is_entry` INTEGER NOT NULL, `has_notified_api` INTEGER NOT NULL, PRIMARY KEY(`token`, `is_entry`))");
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Records the identity hash under fixed id 42 so later opens can check that the stored
        // schema matches this code.
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '02de34e7795dd54c70f71b37d7ed105c')");
      }

      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase connection) {
        connection.execSQL("DROP TABLE IF EXISTS `ble_vend_payloads`");
        // mCallbacks stays null when no callbacks were registered, so each loop is guarded.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(connection);
          }
        }
      }

      @Override
      public void onCreate(@NonNull final SupportSQLiteDatabase connection) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(connection);
          }
        }
      }

      @Override
      public void onOpen(@NonNull final SupportSQLiteDatabase connection) {
        // The connection is stored before the tracker and callbacks run, so both already see an
        // open database.
        mDatabase = connection;
        internalInitInvalidationTracker(connection);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(connection);
          }
        }
      }

      @Override
      public void onPreMigrate(@NonNull final SupportSQLiteDatabase connection) {
        // Removes full-text-search sync triggers so they cannot fire while a migration rewrites
        // tables.
        DBUtil.dropFtsSyncTriggers(connection);
      }

      @Override
      public void onPostMigrate(@NonNull final SupportSQLiteDatabase connection) {
      }

      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(
          @NonNull final SupportSQLiteDatabase connection) {
        // Expected shape of the table: every column NOT NULL, with primary-key positions token 1,
        // is_entry 2 and 0 for the rest.
        final HashMap<String, TableInfo.Column> _columnsBleVendPayloads = new HashMap<String, TableInfo.Column>(7);
        _columnsBleVendPayloads.put("token", new TableInfo.Column("token", "TEXT", true, 1, null, 1));
        _columnsBleVendPayloads.put("token_expiration", new TableInfo.Column("token_expiration", "TEXT", true, 0, null, 1));
        _columnsBleVendPayloads.put("garage_id", new TableInfo.Column("garage_id", "TEXT", true, 0, null, 1));
        _columnsBleVendPayloads.put("lane_number", new TableInfo.Column("lane_number", "TEXT", true, 0, null, 1));
        _columnsBleVendPayloads.put("payload", new TableInfo.Column("payload", "TEXT", true, 0, null, 1));
        _columnsBleVendPayloads.put("is_entry", new TableInfo.Column("is_entry", "INTEGER", true, 2, null, 1));
        _columnsBleVendPayloads.put("has_notified_api", new TableInfo.Column("has_notified_api", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBleVendPayloads = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBleVendPayloads = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBleVendPayloads = new TableInfo("ble_vend_payloads", _columnsBleVendPayloads, _foreignKeysBleVendPayloads, _indicesBleVendPayloads);
        final TableInfo _existingBleVendPayloads = TableInfo.read(connection, "ble_vend_payloads");
        // Any difference from the live table, such as a missing column or a changed key position,
        // returns an invalid result that carries both descriptions, and Room then refuses the
        // open.
        if (!_infoBleVendPayloads.equals(_existingBleVendPayloads)) {
          return new RoomOpenHelper.ValidationResult(false, "ble_vend_payloads(com.ixlarix.ondemand.data.database.VendPayloadEntity).\n"
                  + " Expected:\n" + _infoBleVendPayloads + "\n"
                  + " Found:\n" + _existingBleVendPayloads);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "02de34e7795dd54c70f71b37d7ed105c", "f94b71873602ff339b22b43d369b52be");
    // The file name comes from config.name; Android's open helper treats a null name as an
    // in-memory database.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only this one table is observed; there are no shadow tables or views to map.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "ble_vend_payloads");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, because the delete and VACUUM below block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `ble_vend_payloads`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The checkpoint runs after the transaction ends so deleted pages are written back from the
      // WAL file before VACUUM shrinks the database.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // Compact the file only when no outer transaction is still open
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // The DAO needs no type converters, so its entry maps to an empty list.
    _typeConvertersMap.put(TicketStore.class, VendPayloadDao.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public TicketStore getOnDemandDao() {
    // Fast path with no lock once the DAO exists.
    if (_vendPayloadDao != null) {
      return _vendPayloadDao;
    } else {
      synchronized(this) {
        // Checked again under the lock so two threads that race past the first check still create
        // only one DAO.
        if(_vendPayloadDao == null) {
          _vendPayloadDao = new VendPayloadDao(this);
        }
        return _vendPayloadDao;
      }
    }
  }
}

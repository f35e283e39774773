/*
 * Defines the schema for four single-column tables, opens the database file through the configured
 * helper factory, checks an existing file against the expected schema, and hands out DAO objects.
 * Room calls createOpenHelper and createInvalidationTracker during setup. The helper's delegate
 * then creates, drops or validates tables, depending on whether the file is new, being migrated or
 * already current. onOpen stores the live connection and starts invalidation tracking, which the
 * DAOs' Rx observables rely on to re-run their queries after writes to a named table.
 * clearAllTables empties all four tables in one transaction and then compacts the file.
 */
package com.eldezo.driverApp.data.local.database.common;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import unnamed.ItemStore;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.room.util.DBUtil;
import unnamed.PlaceSource;
import unnamed.SavedLocationsRepository;
import androidx.room.util.TableInfo;

/**
 * Room database over four tables, each holding only an INTEGER NOT NULL primary key (`id`, or
 * `versionCode` in app_versions). Each DAO
 * is created on first request and then shared by all callers of this database instance.
 */
public final class CommonDatabase_Impl extends CommonDatabase {
  /**
   * Backs placeSource(). It is volatile so that a thread taking the unsynchronized fast path sees
   * a DAO fully built by another thread, not a half-initialized one.
   */
  private volatile PlaceSource _validatedTicketDao;

  /**
   * Backs savedLocationsRepository(). Like the other DAO fields, it is written only while holding
   * this database's monitor.
   */
  private volatile SavedLocationsRepository _sharedParkingPassDao;

  private volatile ItemStore _enteredGateBleBookingDao;

  private volatile AppVersionDao _appVersionDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // The 5 is the schema version. The first hash passed at the end must stay equal to the one
    // written into room_master_table below, because Room compares the two when it opens an
    // existing file.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(5) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // CREATE TABLE IF NOT EXISTS makes each statement a no-op for a table already in the file,
        // so running this block twice does no harm.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `validated_tickets` (`id` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `shared_parking_passes` (`id` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `entered_gate_ble_bookings` (`id` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `app_versions` (`versionCode` INTEGER NOT NULL, PRIMARY KEY(`versionCode`))");
        // room_master_table keeps a single row with the fixed id 42. INSERT OR REPLACE overwrites
        // that row instead of adding a second one whenever the hash is written again.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'e72a994c01e23801b49bf56c575b51d3')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Drops only the four entity tables and leaves room_master_table in place. Registered
        // callbacks are told about the destructive migration only after the tables are gone.
        _db.execSQL("DROP TABLE IF EXISTS `validated_tickets`");
        _db.execSQL("DROP TABLE IF EXISTS `shared_parking_passes`");
        _db.execSQL("DROP TABLE IF EXISTS `entered_gate_ble_bookings`");
        _db.execSQL("DROP TABLE IF EXISTS `app_versions`");
        // mCallbacks is null-checked before the loop. Callbacks are invoked in list order, here
        // and in onCreate and onOpen.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase must be set before internalInitInvalidationTracker, which installs change
        // tracking on this connection. User callbacks run last so that they see a fully ready
        // database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Each table must match exactly: one key column, no foreign keys and no indices. The
        // check stops at the first table that differs, so only that table appears in the message,
        // with its expected and found schemas.
        final HashMap<String, TableInfo.Column> _columnsValidatedTickets = new HashMap<String, TableInfo.Column>(1);
        // Here true means NOT NULL, and the 1 after it is the column's position in the primary
        // key. The expected table therefore has a single NOT NULL key column named id.
        _columnsValidatedTickets.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysValidatedTickets = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesValidatedTickets = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoValidatedTickets = new TableInfo("validated_tickets", _columnsValidatedTickets, _foreignKeysValidatedTickets, _indicesValidatedTickets);
        // TableInfo.read reads the real structure of the table from the open file. A table missing
        // from the file reads back with no columns and so fails the equality check below.
        final TableInfo _existingValidatedTickets = TableInfo.read(_db, "validated_tickets");
        if (!_infoValidatedTickets.equals(_existingValidatedTickets)) {
          // The message names the table and its entity class, followed by both schemas, so a
          // mismatch can be traced to the entity definition.
          return new RoomOpenHelper.ValidationResult(false, "validated_tickets(com.eldezo.driverApp.data.local.database.common.entity.ValidatedTicketEntity).\n"
                  + " Expected:\n" + _infoValidatedTickets + "\n"
                  + " Found:\n" + _existingValidatedTickets);
        }
        final HashMap<String, TableInfo.Column> _columnsSharedParkingPasses = new HashMap<String, TableInfo.Column>(1);
        _columnsSharedParkingPasses.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSharedParkingPasses = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSharedParkingPasses = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSharedParkingPasses = new TableInfo("shared_parking_passes", _columnsSharedParkingPasses, _foreignKeysSharedParkingPasses, _indicesSharedParkingPasses);
        final TableInfo _existingSharedParkingPasses = TableInfo.read(_db, "shared_parking_passes");
        if (!_infoSharedParkingPasses.equals(_existingSharedParkingPasses)) {
          return new RoomOpenHelper.ValidationResult(false, "shared_parking_passes(com.eldezo.driverApp.data.local.database.common.entity.SharedParkingPassEntity).\n"
                  + " Expected:\n" + _infoSharedParkingPasses + "\n"
                  + " Found:\n" + _existingSharedParkingPasses);
        }
        final HashMap<String, TableInfo.Column> _columnsEnteredGateBleBookings = new HashMap<String, TableInfo.Column>(1);
        _columnsEnteredGateBleBookings.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysEnteredGateBleBookings = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesEnteredGateBleBookings = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoEnteredGateBleBookings = new TableInfo("entered_gate_ble_bookings", _columnsEnteredGateBleBookings, _foreignKeysEnteredGateBleBookings, _indicesEnteredGateBleBookings);
        final TableInfo _existingEnteredGateBleBookings = TableInfo.read(_db, "entered_gate_ble_bookings");
        if (!_infoEnteredGateBleBookings.equals(_existingEnteredGateBleBookings)) {
          return new RoomOpenHelper.ValidationResult(false, "entered_gate_ble_bookings(com.eldezo.driverApp.data.local.database.common.entity.EnteredGateBleBookingEntity).\n"
                  + " Expected:\n" + _infoEnteredGateBleBookings + "\n"
                  + " Found:\n" + _existingEnteredGateBleBookings);
        }
        final HashMap<String, TableInfo.Column> _columnsAppVersions = new HashMap<String, TableInfo.Column>(1);
        _columnsAppVersions.put("versionCode", new TableInfo.Column("versionCode", "INTEGER", true, 1, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAppVersions = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAppVersions = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAppVersions = new TableInfo("app_versions", _columnsAppVersions, _foreignKeysAppVersions, _indicesAppVersions);
        final TableInfo _existingAppVersions = TableInfo.read(_db, "app_versions");
        if (!_infoAppVersions.equals(_existingAppVersions)) {
          return new RoomOpenHelper.ValidationResult(false, "app_versions(unnamed.AppVersionEntity).\n"
                  + " Expected:\n" + _infoAppVersions + "\n"
                  + " Found:\n" + _existingAppVersions);
        }
        // Reached only when all four tables match, so there is no message to return.
        return new RoomOpenHelper.ValidationResult(true, null);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }
    }, "e72a994c01e23801b49bf56c575b51d3", "c74ff31633a833a2d72c2e289169dce4");
    // The file name and the helper factory both come from the builder's configuration. The factory
    // decides which SQLite implementation opens the file.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because no FTS shadow tables or views are declared. Observers therefore
    // react only to the four tables named below.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // DAO observables subscribe by table name. A table left out of this list could not trigger a
    // re-query.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "validated_tickets","shared_parking_passes","entered_gate_ble_bookings","app_versions");
  }

  @Override
  public void clearAllTables() {
    // Throws if called on the main thread, because deleting rows and running VACUUM block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All four deletes share one transaction. Observers get a single change, and a failure part
      // way through rolls every delete back.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `validated_tickets`");
      _db.execSQL("DELETE FROM `shared_parking_passes`");
      _db.execSQL("DELETE FROM `entered_gate_ble_bookings`");
      _db.execSQL("DELETE FROM `app_versions`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The checkpoint runs after endTransaction, so the deletes already written to the
      // write-ahead log are copied into the main file before VACUUM rebuilds it.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction. When the caller already held an outer transaction,
      // the database is still in one here, so compaction is skipped.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Room checks this map to make sure each DAO's type converters are supplied. All four lists
    // are empty because every DAO binds only long values.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(PlaceSource.class, ValidatedTicketDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(SavedLocationsRepository.class, SharedParkingPassDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(ItemStore.class, EnteredGateBleBookingDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(AppVersionDao.class, DisallowedAppVersionDaoImpl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public PlaceSource placeSource() {
    // Double-checked locking: the unsynchronized read serves every call after the first, and the
    // second check inside the lock stops two racing threads from each creating a DAO.
    if (_validatedTicketDao != null) {
      return _validatedTicketDao;
    } else {
      synchronized(this) {
        if(_validatedTicketDao == null) {
          _validatedTicketDao = new ValidatedTicketDaoImpl(this);
        }
        return _validatedTicketDao;
      }
    }
  }

  @Override
  public SavedLocationsRepository savedLocationsRepository() {
    // Same lazy single-instance pattern as placeSource.
    if (_sharedParkingPassDao != null) {
      return _sharedParkingPassDao;
    } else {
      synchronized(this) {
        if(_sharedParkingPassDao == null) {
          _sharedParkingPassDao = new SharedParkingPassDaoImpl(this);
        }
        return _sharedParkingPassDao;
      }
    }
  }

  @Override
  public ItemStore itemStore() {
    if (_enteredGateBleBookingDao != null) {
      return _enteredGateBleBookingDao;
    } else {
      synchronized(this) {
        if(_enteredGateBleBookingDao == null) {
          _enteredGateBleBookingDao = new EnteredGateBleBookingDaoImpl(this);
        }
        return _enteredGateBleBookingDao;
      }
    }
  }

  @Override
  public AppVersionDao appVersionDao() {
    // The AppVersionDao handed out is a DisallowedAppVersionDaoImpl bound to this database.
    if (_appVersionDao != null) {
      return _appVersionDao;
    } else {
      synchronized(this) {
        if(_appVersionDao == null) {
          _appVersionDao = new DisallowedAppVersionDaoImpl(this);
        }
        return _appVersionDao;
      }
    }
  }
}

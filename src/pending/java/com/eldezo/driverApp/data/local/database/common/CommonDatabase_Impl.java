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
import unnamed.mz4;
import unnamed.nz4;
import unnamed.pj0;
import unnamed.PlaceSource;
import unnamed.SavedLocationsRepository;
import unnamed.u05;

/**
 * Room database over four tables, each holding only an INTEGER NOT NULL primary key `id`. Each DAO
 * is created on first request and then shared by all callers of this database instance.
 */
public final class CommonDatabase_Impl extends CommonDatabase {
  private volatile PlaceSource _validatedTicketDao;

  private volatile SavedLocationsRepository _sharedParkingPassDao;

  private volatile ItemStore _enteredGateBleBookingDao;

  private volatile AppVersionDao _disallowedAppVersionDao;

  @Override
  protected nz4 createOpenHelper(DatabaseConfiguration config) {
    // The 3 is the schema version. The first hash passed at the end must stay equal to the one
    // written into room_master_table below, because Room compares the two when it opens an
    // existing file.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(3) {
      @Override
      public void createAllTables(mz4 _db) {
        // Each table has exactly one column. A column added to an entity must also be added here,
        // in onValidateSchema and in that DAO's insert query. IF NOT EXISTS makes these statements
        // harmless when the table is already there.
        _db.t("CREATE TABLE IF NOT EXISTS `validated_tickets` (`id` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _db.t("CREATE TABLE IF NOT EXISTS `shared_parking_passes` (`id` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _db.t("CREATE TABLE IF NOT EXISTS `entered_gate_ble_bookings` (`id` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _db.t("CREATE TABLE IF NOT EXISTS `disallowed_app_versions` (`id` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _db.t("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps a single row under the fixed id, so running creation again
        // overwrites the hash instead of adding a second row.
        _db.t("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'e72a994c01e23801b49bf56c575b51d3')");
      }

      @Override
      public void dropAllTables(mz4 _db) {
        // Only the four entity tables are dropped; room_master_table stays. Callbacks run after
        // the drops.
        _db.t("DROP TABLE IF EXISTS `validated_tickets`");
        _db.t("DROP TABLE IF EXISTS `shared_parking_passes`");
        _db.t("DROP TABLE IF EXISTS `entered_gate_ble_bookings`");
        _db.t("DROP TABLE IF EXISTS `disallowed_app_versions`");
        // A null list means no callbacks were registered. Otherwise they run in registration
        // order.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).b(_db);
          }
        }
      }

      @Override
      protected void onCreate(mz4 _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).a(_db);
          }
        }
      }

      @Override
      public void onOpen(mz4 _db) {
        // mDatabase is set before the invalidation tracker and the callbacks run, so both see the
        // open database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).c(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(mz4 _db) {
        pj0.b(_db);
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(mz4 _db) {
        // Each table must match exactly: one `id` column, no foreign keys and no indices. The
        // check stops at the first table that differs, so only that table appears in the message,
        // with its expected and found schemas.
        final HashMap<String, u05.a_2> _columnsValidatedTickets = new HashMap<String, u05.a_2>(1);
        _columnsValidatedTickets.put("id", new u05.a_2("id", "INTEGER", true, 1, null, 1));
        final HashSet<u05.b_2> _foreignKeysValidatedTickets = new HashSet<u05.b_2>(0);
        final HashSet<u05.d_2> _indicesValidatedTickets = new HashSet<u05.d_2>(0);
        final u05 _infoValidatedTickets = new u05("validated_tickets", _columnsValidatedTickets, _foreignKeysValidatedTickets, _indicesValidatedTickets);
        final u05 _existingValidatedTickets = u05.a(_db, "validated_tickets");
        if (!_infoValidatedTickets.equals(_existingValidatedTickets)) {
          return new RoomOpenHelper.ValidationResult(false, "validated_tickets(com.eldezo.driverApp.data.local.database.common.entity.ValidatedTicketEntity).\n"
                  + " Expected:\n" + _infoValidatedTickets + "\n"
                  + " Found:\n" + _existingValidatedTickets);
        }
        final HashMap<String, u05.a_2> _columnsSharedParkingPasses = new HashMap<String, u05.a_2>(1);
        _columnsSharedParkingPasses.put("id", new u05.a_2("id", "INTEGER", true, 1, null, 1));
        final HashSet<u05.b_2> _foreignKeysSharedParkingPasses = new HashSet<u05.b_2>(0);
        final HashSet<u05.d_2> _indicesSharedParkingPasses = new HashSet<u05.d_2>(0);
        final u05 _infoSharedParkingPasses = new u05("shared_parking_passes", _columnsSharedParkingPasses, _foreignKeysSharedParkingPasses, _indicesSharedParkingPasses);
        final u05 _existingSharedParkingPasses = u05.a(_db, "shared_parking_passes");
        if (!_infoSharedParkingPasses.equals(_existingSharedParkingPasses)) {
          return new RoomOpenHelper.ValidationResult(false, "shared_parking_passes(com.eldezo.driverApp.data.local.database.common.entity.SharedParkingPassEntity).\n"
                  + " Expected:\n" + _infoSharedParkingPasses + "\n"
                  + " Found:\n" + _existingSharedParkingPasses);
        }
        final HashMap<String, u05.a_2> _columnsEnteredGateBleBookings = new HashMap<String, u05.a_2>(1);
        _columnsEnteredGateBleBookings.put("id", new u05.a_2("id", "INTEGER", true, 1, null, 1));
        final HashSet<u05.b_2> _foreignKeysEnteredGateBleBookings = new HashSet<u05.b_2>(0);
        final HashSet<u05.d_2> _indicesEnteredGateBleBookings = new HashSet<u05.d_2>(0);
        final u05 _infoEnteredGateBleBookings = new u05("entered_gate_ble_bookings", _columnsEnteredGateBleBookings, _foreignKeysEnteredGateBleBookings, _indicesEnteredGateBleBookings);
        final u05 _existingEnteredGateBleBookings = u05.a(_db, "entered_gate_ble_bookings");
        if (!_infoEnteredGateBleBookings.equals(_existingEnteredGateBleBookings)) {
          return new RoomOpenHelper.ValidationResult(false, "entered_gate_ble_bookings(com.eldezo.driverApp.data.local.database.common.entity.EnteredGateBleBookingEntity).\n"
                  + " Expected:\n" + _infoEnteredGateBleBookings + "\n"
                  + " Found:\n" + _existingEnteredGateBleBookings);
        }
        final HashMap<String, u05.a_2> _columnsDisallowedAppVersions = new HashMap<String, u05.a_2>(1);
        _columnsDisallowedAppVersions.put("id", new u05.a_2("id", "INTEGER", true, 1, null, 1));
        final HashSet<u05.b_2> _foreignKeysDisallowedAppVersions = new HashSet<u05.b_2>(0);
        final HashSet<u05.d_2> _indicesDisallowedAppVersions = new HashSet<u05.d_2>(0);
        final u05 _infoDisallowedAppVersions = new u05("disallowed_app_versions", _columnsDisallowedAppVersions, _foreignKeysDisallowedAppVersions, _indicesDisallowedAppVersions);
        final u05 _existingDisallowedAppVersions = u05.a(_db, "disallowed_app_versions");
        if (!_infoDisallowedAppVersions.equals(_existingDisallowedAppVersions)) {
          return new RoomOpenHelper.ValidationResult(false, "disallowed_app_versions(com.eldezo.driverApp.data.local.database.common.entity.DisallowedAppVersionEntity).\n"
                  + " Expected:\n" + _infoDisallowedAppVersions + "\n"
                  + " Found:\n" + _existingDisallowedAppVersions);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }

      @Override
      public void onPostMigrate(mz4 _db) {
      }
    }, "e72a994c01e23801b49bf56c575b51d3", "c74ff31633a833a2d72c2e289169dce4");
    final nz4.b_2 _sqliteConfig = nz4.b_2.a(config.b).c(config.c).b(_openCallback).a();
    final nz4 _helper = config.a.a(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // There are no shadow tables or views. Only the four names listed are tracked, so RxRoom
    // observers refresh only on changes to these tables.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "validated_tickets","shared_parking_passes","entered_gate_ble_bookings","disallowed_app_versions");
  }

  @Override
  public void clearAllTables() {
    // Clearing all tables is refused on the main thread.
    super.assertNotMainThread();
    final mz4 _db = super.getOpenHelper().X();
    try {
      // All four deletes commit together. If one fails, none of them take effect.
      super.beginTransaction();
      _db.t("DELETE FROM `validated_tickets`");
      _db.t("DELETE FROM `shared_parking_passes`");
      _db.t("DELETE FROM `entered_gate_ble_bookings`");
      _db.t("DELETE FROM `disallowed_app_versions`");
      super.setTransactionSuccessful();
    } finally {
      // This finally block also runs when a delete throws, so the checkpoint and VACUUM are
      // attempted after a failed clear too. SQLite rejects VACUUM inside an open transaction, so
      // both steps come after endTransaction.
      super.endTransaction();
      _db.Y("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.q0()) {
        _db.t("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // All four DAOs report empty converter lists, so no type converters are required.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(PlaceSource.class, ValidatedTicketDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(SavedLocationsRepository.class, SharedParkingPassDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(ItemStore.class, EnteredGateBleBookingDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(AppVersionDao.class, DisallowedAppVersionDaoImpl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public PlaceSource getValidatedTicketDao() {
    // Double-checked locking. The volatile field lets the unlocked read see a fully built DAO, and
    // the second check under the lock stops two threads from each creating an instance.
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
  public SavedLocationsRepository getSharedParkingPassDao() {
    // Same lazy single-instance pattern as getValidatedTicketDao.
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
  public ItemStore getEnteredGateBleBookingDao() {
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
  public AppVersionDao getDisallowedAppVersionDao() {
    if (_disallowedAppVersionDao != null) {
      return _disallowedAppVersionDao;
    } else {
      synchronized(this) {
        if(_disallowedAppVersionDao == null) {
          _disallowedAppVersionDao = new DisallowedAppVersionDaoImpl(this);
        }
        return _disallowedAppVersionDao;
      }
    }
  }
}

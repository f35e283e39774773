/*
 * Defines the Room database holding the account, vehicles, payment_methods, authorized_services
 * and recommended_locations tables. createOpenHelper supplies callbacks that create, drop and
 * validate these tables when the SQLite file is opened, using schema version 8 and the hash
 * strings checked by RoomOpenHelper. createInvalidationTracker registers the same five table
 * names, so reactive queries such as the account observers are told about writes. Each DAO
 * accessor builds its implementation once per database instance, with double-checked locking on
 * this object. clearAllTables empties every table in one transaction and then checkpoints and
 * compacts the file.
 */
package com.eldezo.driverApp.data.local.database.user;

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

public final class UserDatabase_Impl extends UserDatabase {
    /**
     * The DAO fields are volatile so that the unlocked null check in each accessor sees a fully
     * constructed instance, even when another thread created it.
     */
    private volatile AccountDao _accountDao;

    private volatile VehiclesDao _vehicleDao;

    private volatile PaymentMethodDao _paymentMethodDao;
    private volatile AuthorizedServiceDao _authorizedServiceDao;
    private volatile RecommendedLocationDao _recommendedLocationDao;

    @Override
    public AccountDao accountDao() {
        // Fast path: once the DAO is set, it is returned without taking the lock.
        if (_accountDao != null) {
            return _accountDao;
        } else {
            synchronized(this) {
                // The null check is repeated inside the lock because another thread may have
                // created the DAO while this one waited; without it, two instances could be built.
                if(_accountDao == null) {
                    _accountDao = new AccountDaoImpl(this);
                }
                return _accountDao;
            }
        }
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // No shadow tables or views are mapped, so both maps start empty.
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        // Observers can be registered only for the tables named here. A write to one of them is
        // what triggers re-queries such as observeLoginStates on account.
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "account","vehicles","payment_methods","authorized_services","recommended_locations");
    }

    @Override
    public void clearAllTables() {
        // Keeps these blocking deletes and the VACUUM off the main thread.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // All five deletes share one transaction, so either every table is emptied or, on
            // failure, none is.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `account`");
            _db.execSQL("DELETE FROM `vehicles`");
            _db.execSQL("DELETE FROM `payment_methods`");
            _db.execSQL("DELETE FROM `authorized_services`");
            _db.execSQL("DELETE FROM `recommended_locations`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // After the transaction ends, a full WAL checkpoint moves logged changes into the main
            // database file. The returned cursor is closed at once because its rows are not used.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite cannot run VACUUM inside a transaction, so it is skipped while an outer
            // transaction is still open, e.g. when clearAllTables is called inside another
            // transaction.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        // Maps each DAO interface to the converter classes its implementation reports needing; for
        // AccountDao that list is empty.
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        _typeConvertersMap.put(AccountDao.class, AccountDaoImpl.requiredTypeConverters());
        _typeConvertersMap.put(VehiclesDao.class, VehicleDaoImpl.getRequiredConverters());
        _typeConvertersMap.put(PaymentMethodDao.class, PaymentMethodDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(AuthorizedServiceDao.class, AuthorizedServiceDaoImpl.getRequiredConverters());
        _typeConvertersMap.put(RecommendedLocationDao.class, RecommendedLocationDao_Impl.getRequiredConverters());
        return _typeConvertersMap;
    }

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(final DatabaseConfiguration config) {
        // Version 8 is the schema version. RoomOpenHelper compares it with the version stored in
        // the file to choose between creating, migrating or only validating.
        final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(8) {
            @Override
            public void createAllTables(final SupportSQLiteDatabase db) {
                // The column types and NOT NULL flags here must agree with the TableInfo entries
                // in onValidateSchema, or validation of the opened file fails.
                db.execSQL("CREATE TABLE IF NOT EXISTS `account` (`id` INTEGER NOT NULL, `email` TEXT NOT NULL, `first_name` TEXT NOT NULL, `last_name` TEXT NOT NULL, `phone_number` TEXT NOT NULL, `is_phone_verified` INTEGER NOT NULL, `marketing_allowed` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `vehicles` (`id` INTEGER NOT NULL, `label` TEXT NOT NULL, `is_default` INTEGER NOT NULL, `plate_number` TEXT NOT NULL, `plate_state` TEXT, PRIMARY KEY(`id`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `payment_methods` (`id` TEXT NOT NULL, `is_default` INTEGER NOT NULL, `type` TEXT NOT NULL, `credit_card_last_4` TEXT, `credit_card_type` TEXT, `credit_card_expiration_month` INTEGER, `credit_card_expiration_year` INTEGER, `credit_card_postal_code` TEXT, `credit_card_label` TEXT, `enterprise_account_id` INTEGER, `enterprise_account_name` TEXT, `business_profile_id` INTEGER, `business_profile_email` TEXT, PRIMARY KEY(`id`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `authorized_services` (`id` TEXT NOT NULL, `user_id` INTEGER NOT NULL, `access_token` TEXT NOT NULL, `provider` TEXT NOT NULL, `active` INTEGER NOT NULL, `expiration_date` TEXT NOT NULL, `refresh_token` TEXT NOT NULL, PRIMARY KEY(`id`))");
                // recommended_locations is the only table whose id is AUTOINCREMENT, so SQLite
                // assigns the id when an insert gives none.
                db.execSQL("CREATE TABLE IF NOT EXISTS `recommended_locations` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `location_id` TEXT NOT NULL, `name` TEXT NOT NULL, `address` TEXT NOT NULL, `image_url` TEXT, `start_time` TEXT NOT NULL, `end_time` TEXT NOT NULL)");
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // room_master_table keeps the schema's identity hash in the row with id 42. Room
                // reads it back on later opens to detect a file built from a different schema.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '2a5df63fffce14edb6880d711a0fb19d')");
            }

            @Override
            public void dropAllTables(final SupportSQLiteDatabase db) {
                db.execSQL("DROP TABLE IF EXISTS `account`");
                db.execSQL("DROP TABLE IF EXISTS `vehicles`");
                db.execSQL("DROP TABLE IF EXISTS `payment_methods`");
                db.execSQL("DROP TABLE IF EXISTS `authorized_services`");
                db.execSQL("DROP TABLE IF EXISTS `recommended_locations`");
                // After the tables are dropped, each registered callback receives
                // onDestructiveMigration, in registration order, because the stored data was
                // discarded instead of migrated.
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onDestructiveMigration(db);
                    }
                }
            }

            @Override
            public void onCreate(final SupportSQLiteDatabase db) {
                // Runs after the tables are first created and forwards the event to each
                // registered callback in order.
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onCreate(db);
                    }
                }
            }

            @Override
            public void onOpen(final SupportSQLiteDatabase db) {
                // The open handle is stored and the invalidation tracker is set up before user
                // callbacks run, so any query a callback issues already has change tracking in
                // place.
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
                // Removes FTS sync triggers before migrations run; none of the tables created
                // above is an FTS table.
                DBUtil.dropFtsSyncTriggers(db);
            }

            // Left empty: with no FTS tables, there are no triggers to restore after migration.
            @Override
            public void onPostMigrate(final SupportSQLiteDatabase db) {
            }

            // Checks the tables one at a time, comparing the expected columns, foreign keys and
            // indices with what TableInfo.read finds in the file. The first mismatch returns a
            // failed result whose message shows both the expected and the found form; success
            // needs all five tables to match.
            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(
                    final SupportSQLiteDatabase db) {
                final HashMap<String, TableInfo.Column> _columnsAccount = new HashMap<String, TableInfo.Column>(7);
                // The first five Column arguments are name, type affinity, not-null flag, position
                // in the primary key (1 for id, 0 for the others) and default value, here none.
                _columnsAccount.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsAccount.put("email", new TableInfo.Column("email", "TEXT", true, 0, null, 1));
                _columnsAccount.put("first_name", new TableInfo.Column("first_name", "TEXT", true, 0, null, 1));
                _columnsAccount.put("last_name", new TableInfo.Column("last_name", "TEXT", true, 0, null, 1));
                _columnsAccount.put("phone_number", new TableInfo.Column("phone_number", "TEXT", true, 0, null, 1));
                _columnsAccount.put("is_phone_verified", new TableInfo.Column("is_phone_verified", "INTEGER", true, 0, null, 1));
                _columnsAccount.put("marketing_allowed", new TableInfo.Column("marketing_allowed", "INTEGER", true, 0, null, 1));
                // No table declares foreign keys or indices, so these sets are empty here and for
                // each table below.
                final HashSet<TableInfo.ForeignKey> _foreignKeysAccount = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesAccount = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoAccount = new TableInfo("account", _columnsAccount, _foreignKeysAccount, _indicesAccount);
                final TableInfo _existingAccount = TableInfo.read(db, "account");
                if (!_infoAccount.equals(_existingAccount)) {
                    return new RoomOpenHelper.ValidationResult(false, "account(com.eldezo.driverApp.data.local.database.user.entity.AccountEntity).\n"
                            + " Expected:\n" + _infoAccount + "\n"
                            + " Found:\n" + _existingAccount);
                }
                final HashMap<String, TableInfo.Column> _columnsVehicles = new HashMap<String, TableInfo.Column>(5);
                _columnsVehicles.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsVehicles.put("label", new TableInfo.Column("label", "TEXT", true, 0, null, 1));
                _columnsVehicles.put("is_default", new TableInfo.Column("is_default", "INTEGER", true, 0, null, 1));
                _columnsVehicles.put("plate_number", new TableInfo.Column("plate_number", "TEXT", true, 0, null, 1));
                // plate_state is the only nullable vehicles column, matching the column that lacks
                // NOT NULL in createAllTables.
                _columnsVehicles.put("plate_state", new TableInfo.Column("plate_state", "TEXT", false, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysVehicles = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesVehicles = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoVehicles = new TableInfo("vehicles", _columnsVehicles, _foreignKeysVehicles, _indicesVehicles);
                final TableInfo _existingVehicles = TableInfo.read(db, "vehicles");
                if (!_infoVehicles.equals(_existingVehicles)) {
                    return new RoomOpenHelper.ValidationResult(false, "vehicles(com.eldezo.driverApp.data.local.database.user.entity.VehicleEntity).\n"
                            + " Expected:\n" + _infoVehicles + "\n"
                            + " Found:\n" + _existingVehicles);
                }
                final HashMap<String, TableInfo.Column> _columnsPaymentMethods = new HashMap<String, TableInfo.Column>(13);
                _columnsPaymentMethods.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
                _columnsPaymentMethods.put("is_default", new TableInfo.Column("is_default", "INTEGER", true, 0, null, 1));
                _columnsPaymentMethods.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, 1));
                // From here on, every payment_methods column is nullable, so any of them may be
                // absent from a row.
                _columnsPaymentMethods.put("credit_card_last_4", new TableInfo.Column("credit_card_last_4", "TEXT", false, 0, null, 1));
                _columnsPaymentMethods.put("credit_card_type", new TableInfo.Column("credit_card_type", "TEXT", false, 0, null, 1));
                _columnsPaymentMethods.put("credit_card_expiration_month", new TableInfo.Column("credit_card_expiration_month", "INTEGER", false, 0, null, 1));
                _columnsPaymentMethods.put("credit_card_expiration_year", new TableInfo.Column("credit_card_expiration_year", "INTEGER", false, 0, null, 1));
                _columnsPaymentMethods.put("credit_card_postal_code", new TableInfo.Column("credit_card_postal_code", "TEXT", false, 0, null, 1));
                _columnsPaymentMethods.put("credit_card_label", new TableInfo.Column("credit_card_label", "TEXT", false, 0, null, 1));
                _columnsPaymentMethods.put("enterprise_account_id", new TableInfo.Column("enterprise_account_id", "INTEGER", false, 0, null, 1));
                _columnsPaymentMethods.put("enterprise_account_name", new TableInfo.Column("enterprise_account_name", "TEXT", false, 0, null, 1));
                _columnsPaymentMethods.put("business_profile_id", new TableInfo.Column("business_profile_id", "INTEGER", false, 0, null, 1));
                _columnsPaymentMethods.put("business_profile_email", new TableInfo.Column("business_profile_email", "TEXT", false, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysPaymentMethods = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesPaymentMethods = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoPaymentMethods = new TableInfo("payment_methods", _columnsPaymentMethods, _foreignKeysPaymentMethods, _indicesPaymentMethods);
                final TableInfo _existingPaymentMethods = TableInfo.read(db, "payment_methods");
                if (!_infoPaymentMethods.equals(_existingPaymentMethods)) {
                    return new RoomOpenHelper.ValidationResult(false, "payment_methods(com.eldezo.driverApp.data.local.database.user.entity.PaymentMethodEntity).\n"
                            + " Expected:\n" + _infoPaymentMethods + "\n"
                            + " Found:\n" + _existingPaymentMethods);
                }
                final HashMap<String, TableInfo.Column> _columnsAuthorizedServices = new HashMap<String, TableInfo.Column>(7);
                _columnsAuthorizedServices.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
                // The authorized_services columns are all required, mirroring the NOT NULL flags
                // in its CREATE TABLE.
                _columnsAuthorizedServices.put("user_id", new TableInfo.Column("user_id", "INTEGER", true, 0, null, 1));
                _columnsAuthorizedServices.put("access_token", new TableInfo.Column("access_token", "TEXT", true, 0, null, 1));
                _columnsAuthorizedServices.put("provider", new TableInfo.Column("provider", "TEXT", true, 0, null, 1));
                _columnsAuthorizedServices.put("active", new TableInfo.Column("active", "INTEGER", true, 0, null, 1));
                _columnsAuthorizedServices.put("expiration_date", new TableInfo.Column("expiration_date", "TEXT", true, 0, null, 1));
                _columnsAuthorizedServices.put("refresh_token", new TableInfo.Column("refresh_token", "TEXT", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysAuthorizedServices = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesAuthorizedServices = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoAuthorizedServices = new TableInfo("authorized_services", _columnsAuthorizedServices, _foreignKeysAuthorizedServices, _indicesAuthorizedServices);
                final TableInfo _existingAuthorizedServices = TableInfo.read(db, "authorized_services");
                if (!_infoAuthorizedServices.equals(_existingAuthorizedServices)) {
                    return new RoomOpenHelper.ValidationResult(false, "authorized_services(com.eldezo.driverApp.data.local.database.user.entity.AuthorizedServiceEntity).\n"
                            + " Expected:\n" + _infoAuthorizedServices + "\n"
                            + " Found:\n" + _existingAuthorizedServices);
                }
                final HashMap<String, TableInfo.Column> _columnsRecommendedLocations = new HashMap<String, TableInfo.Column>(7);
                _columnsRecommendedLocations.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsRecommendedLocations.put("location_id", new TableInfo.Column("location_id", "TEXT", true, 0, null, 1));
                _columnsRecommendedLocations.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
                _columnsRecommendedLocations.put("address", new TableInfo.Column("address", "TEXT", true, 0, null, 1));
                // image_url is the only nullable recommended_locations column.
                _columnsRecommendedLocations.put("image_url", new TableInfo.Column("image_url", "TEXT", false, 0, null, 1));
                _columnsRecommendedLocations.put("start_time", new TableInfo.Column("start_time", "TEXT", true, 0, null, 1));
                _columnsRecommendedLocations.put("end_time", new TableInfo.Column("end_time", "TEXT", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysRecommendedLocations = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesRecommendedLocations = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoRecommendedLocations = new TableInfo("recommended_locations", _columnsRecommendedLocations, _foreignKeysRecommendedLocations, _indicesRecommendedLocations);
                final TableInfo _existingRecommendedLocations = TableInfo.read(db, "recommended_locations");
                if (!_infoRecommendedLocations.equals(_existingRecommendedLocations)) {
                    return new RoomOpenHelper.ValidationResult(false, "recommended_locations(com.eldezo.driverApp.data.local.database.user.entity.RecommendedLocationEntity).\n"
                            + " Expected:\n" + _infoRecommendedLocations + "\n"
                            + " Found:\n" + _existingRecommendedLocations);
                }
                // Reached only when all five tables matched their expected definitions.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "2a5df63fffce14edb6880d711a0fb19d", "4de5ceee3475023dd4465d88b98ef58c");
        // The helper opens the file named in the configuration and routes its create, upgrade and
        // open events to the RoomOpenHelper callback above.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
                .name(config.name)
                .callback(_openCallback)
                .build();
        // The factory chosen in the configuration builds the helper, so the underlying SQLite
        // implementation is set there rather than in this class.
        final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }


    @Override
    public PaymentMethodDao paymentMethodDao() {
        if (_paymentMethodDao != null) {
            return _paymentMethodDao;
        } else {
            // Same double-checked creation as accountDao. The lock is this database instance,
            // which all five accessors share, so creating one DAO briefly blocks the others.
            synchronized(this) {
                if(_paymentMethodDao == null) {
                    _paymentMethodDao = new PaymentMethodDao_Impl(this);
                }
                return _paymentMethodDao;
            }
        }
    }
    @Override
    public AuthorizedServiceDao authorizedServiceDao() {
        if (_authorizedServiceDao != null) {
            return _authorizedServiceDao;
        } else {
            // Built at most once per database instance, using the same locking as the other
            // accessors.
            synchronized(this) {
                if(_authorizedServiceDao == null) {
                    _authorizedServiceDao = new AuthorizedServiceDaoImpl(this);
                }
                return _authorizedServiceDao;
            }
        }
    }

    @Override
    public RecommendedLocationDao recommendedLocationDao() {
        if (_recommendedLocationDao != null) {
            return _recommendedLocationDao;
        } else {
            // Inner null check repeated under the lock for the same reason as in accountDao.
            synchronized (this) {
                if (_recommendedLocationDao == null) {
                    _recommendedLocationDao = new RecommendedLocationDao_Impl(this);
                }
                return _recommendedLocationDao;
            }
        }
    }

    @Override
    public VehiclesDao vehiclesDao() {
        if (_vehicleDao != null) {
            return _vehicleDao;
        } else {
            // Field _vehicleDao backs vehiclesDao and is created once, under the shared lock.
            synchronized (this) {
                if (_vehicleDao == null) {
                    _vehicleDao = new VehicleDaoImpl(this);
                }
                return _vehicleDao;
            }
        }
    }
}

/*
 * Keeps vehicle rows in the vehicles table of a Room database behind suspend functions. From Java,
 * each of these is a method that takes a Continuation and returns either a result or a suspension
 * marker. Writes run through CoroutinesRoom.execute with its transaction flag set, and each wraps
 * one insert adapter or shared statement in its own transaction. clearVehicles and deleteAll share
 * one helper for that. insertVehicle and updateVehicles run the interface's default bodies inside
 * withTransaction so their steps commit together, and getVehicles is a one-shot read that is
 * cancelled along with the calling coroutine.
 */
package com.eldezo.driverApp.data.local.database.user;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import unnamed.VehicleEntity;

public final class VehicleDaoImpl implements VehiclesDao {
    private final RoomDatabase __db;

    /**
     * INSERT OR REPLACE: a vehicle whose id is already stored overwrites that row, which is how
     * upsertVehicle updates an existing vehicle.
     */
    private final EntityInsertionAdapter<VehicleEntity> __insertionAdapterOfVehicleEntity;

    /**
     * Each shared statement is compiled once and handed out by acquire, so every acquire below is
     * paired with a release in a finally block.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteVehicle;

    private final SharedSQLiteStatement __preparedStmtOfClearVehicles;

    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    public VehicleDaoImpl(final RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfVehicleEntity = new EntityInsertionAdapter<VehicleEntity>(__db) {
            @Override
            public String createQuery() {
                // id is bound as given, with no nullif, so an entity with id 0 is stored under key
                // 0.
                return "INSERT OR REPLACE INTO `vehicles` (`id`,`label`,`is_default`,`plate_number`,`plate_state`) VALUES (?,?,?,?,?)";
            }

            @Override
            public void bind(final SupportSQLiteStatement statement, final VehicleEntity entity) {
                statement.bindLong(1, entity.getId());
                statement.bindString(2, entity.getLabel());
                // SQLite has no boolean type, so is_default is stored as 1 or 0 and read back as
                // true when non-zero.
                statement.bindLong(3, entity.isDefault() ? 1 : 0);
                statement.bindString(4, entity.getLicensePlateNumber());
                // plate_state may be NULL; the other columns are bound without a null check.
                if (entity.getLicensePlateState() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, entity.getLicensePlateState());
                }
            }
        };
        this.__preparedStmtOfDeleteVehicle = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM vehicles WHERE id = ?";
            }
        };
        this.__preparedStmtOfClearVehicles = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "UPDATE vehicles SET is_default = 0";
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM vehicles";
            }
        };
    }

    @Override
    public Object upsertVehicle(final VehicleEntity vehicle, final Continuation<? super Unit> $completion) {
        // true runs the block on Room's transaction dispatcher, and the explicit begin and end
        // make the single insert atomic.
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                __db.beginTransaction();
                try {
                    __insertionAdapterOfVehicleEntity.insert(vehicle);
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }, $completion);
    }

    @Override
    public Object insertAll(final List<VehicleEntity> vehicles, final Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                __db.beginTransaction();
                try {
                    // The whole list goes in one transaction: if the third of five rows throws,
                    // none of the five are kept.
                    __insertionAdapterOfVehicleEntity.insert(vehicles);
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }, $completion);
    }

    @Override
    public Object insertVehicle(final VehicleEntity vehicle, final Continuation<? super Unit> $completion) {
        // withTransaction suspends until the default insertVehicle finishes, and every DAO call
        // made by that body runs in one transaction.
        return RoomDatabaseKt.withTransaction(__db, (__cont) -> VehiclesDao.super.insertVehicle(vehicle, __cont), $completion);
    }

    @Override
    public Object updateVehicles(final List<VehicleEntity> vehicles, final Continuation<? super Unit> $completion) {
        // The same wrapping applies to updateVehicles, so a batch of changes is all-or-nothing.
        return RoomDatabaseKt.withTransaction(__db, (__cont) -> VehiclesDao.super.updateVehicles(vehicles, __cont), $completion);
    }

    @Override
    public Object deleteVehicle(final long id, final Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // The id is bound before the transaction opens; deleting an id that is not stored
                // changes no rows and still completes normally.
                final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteVehicle.acquire();
                _stmt.bindLong(1, id);
                try {
                    __db.beginTransaction();
                    try {
                        _stmt.executeUpdateDelete();
                        __db.setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        __db.endTransaction();
                    }
                } finally {
                    // The outer finally releases the statement even when beginTransaction itself
                    // throws.
                    __preparedStmtOfDeleteVehicle.release(_stmt);
                }
            }
        }, $completion);
    }

    @Override
    public Object clearVehicles(final Continuation<? super Unit> $completion) {
        // Resets is_default to 0 on every row without removing any rows.
        return executeUpdate(__preparedStmtOfClearVehicles, $completion);
    }

    @Override
    public Object deleteAll(final Continuation<? super Unit> $completion) {
        // Empties the vehicles table through the same helper.
        return executeUpdate(__preparedStmtOfDeleteAll, $completion);
    }

    /**
     * Runs one argument-free shared statement inside a transaction and acquires and releases it
     * around the work; both clearVehicles and deleteAll rely on this pairing so the statement is
     * free for the next caller.
     */
    private Object executeUpdate(final SharedSQLiteStatement statement, final Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                final SupportSQLiteStatement _stmt = statement.acquire();
                try {
                    __db.beginTransaction();
                    try {
                        _stmt.executeUpdateDelete();
                        __db.setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        __db.endTransaction();
                    }
                } finally {
                    statement.release(_stmt);
                }
            }
        }, $completion);
    }

    @Override
    public Object getVehicles(final Continuation<? super List<VehicleEntity>> $completion) {
        // Read outside a transaction (false), with a cancellation signal so that cancelling the
        // coroutine can stop the query.
        final String _sql = "SELECT * FROM vehicles";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return CoroutinesRoom.execute(__db, false, DBUtil.createCancellationSignal(), new Callable<List<VehicleEntity>>() {
            @Override
            public List<VehicleEntity> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // A missing column throws before any row is read.
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "label");
                    final int _cursorIndexOfIsDefault = CursorUtil.getColumnIndexOrThrow(_cursor, "is_default");
                    final int _cursorIndexOfPlateNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "plate_number");
                    final int _cursorIndexOfPlateState = CursorUtil.getColumnIndexOrThrow(_cursor, "plate_state");
                    final List<VehicleEntity> _result = new ArrayList<VehicleEntity>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        // id is read as a long here, and a NULL plate_state stays null.
                        _result.add(new VehicleEntity(_cursor.getLong(_cursorIndexOfId),
                                _cursor.getString(_cursorIndexOfLabel),
                                _cursor.getInt(_cursorIndexOfIsDefault) != 0,
                                _cursor.getString(_cursorIndexOfPlateNumber),
                                _cursor.isNull(_cursorIndexOfPlateState) ? null : _cursor.getString(_cursorIndexOfPlateState)));
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    // The query is released after its single run, because a one-shot read never
                    // re-queries.
                    _statement.release();
                }
            }
        }, $completion);
    }

    /**
     * No type converters are needed; is_default is mapped by hand.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}

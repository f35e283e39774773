/*
 * Stores booking ids in entered_gate_ble_bookings through suspending functions. Each method passes
 * a Callable and the caller's Continuation to CoroutinesRoom.execute and returns its result, which
 * is either the value or the coroutine suspension marker. Both writes ask Room for a transaction
 * and also open one explicitly inside the Callable. The read runs without a transaction but with a
 * cancellation signal.
 */
package com.eldezo.driverApp.data.local.database.common;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import unnamed.EnteredGateBleBookingEntity;
import unnamed.ItemStore;
import kotlin.coroutines.Continuation;
import androidx.room.util.CursorUtil;
import androidx.room.CoroutinesRoom;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import kotlin.Unit;
import androidx.room.RoomSQLiteQuery;

public final class EnteredGateBleBookingDaoImpl implements ItemStore {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<EnteredGateBleBookingEntity> __insertionAdapterOfEnteredGateBleBookingEntity;

  /**
   * Pooled DELETE-by-id statement. removeById acquires it per call, binds the id, and releases it
   * in finally.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  public EnteredGateBleBookingDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfEnteredGateBleBookingEntity = new EntityInsertionAdapter<EnteredGateBleBookingEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `entered_gate_ble_bookings` (`id`) VALUES (?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, EnteredGateBleBookingEntity value) {
        statement.bindLong(1, value.getId());
      }
    };
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM entered_gate_ble_bookings WHERE id = ?";
        return _query;
      }
    };
  }

  public static List<Class<?>> getRequiredConverters() {
      return Collections.emptyList();
    }

  @Override
  public Object removeById(final long id, Continuation<? super Unit> p1) {
    // The true argument asks Room to run the Callable in a transaction. The begin and end calls
    // inside then nest within it.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, id);
        __db.beginTransaction();
        try {
          // Deleting an id that is not stored affects zero rows and is not treated as an error.
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfDeleteById.release(_stmt);
        }
      }
    }, p1);
  }

  @Override
  public Object findById(final long id, Continuation<? super EnteredGateBleBookingEntity> p1) {
    final String _sql = "SELECT * FROM entered_gate_ble_bookings WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    // The signal lets Room abort the running query if the calling coroutine is cancelled.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<EnteredGateBleBookingEntity>() {
      @Override
      public EnteredGateBleBookingEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Throws if the result has no id column, instead of silently reading the wrong index.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final EnteredGateBleBookingEntity _result;
          if (_cursor.moveToFirst()) {
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            _result = new EnteredGateBleBookingEntity(_tmpId);
          } else {
            // No matching row makes the caller resume with null. Because id is the primary key, at
            // most one row can match.
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          // The query runs only once, so it is released right after use rather than kept alive as
          // in the Rx DAOs.
          _statement.release();
        }
      }
    }, p1);
  }

  @Override
  public Object insert(final EnteredGateBleBookingEntity entity,
      Continuation<? super Unit> p1) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // INSERT OR REPLACE means inserting an id that is already present leaves a single row.
          __insertionAdapterOfEnteredGateBleBookingEntity.insert(entity);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, p1);
  }
}

/*
 * Implements TicketStore as suspend-style methods over the ble_vend_payloads table, each taking a
 * Continuation and returning Object. The two write methods run through CoroutinesRoom.execute
 * inside their own transaction. They use an insert adapter and a shared delete statement that are
 * built once in the constructor and reused on every call. Each read binds its parameters on the
 * calling thread, then runs the query as a cancellable call that maps cursor rows to
 * VendPayloadEntity. The cursor and the pooled query are released in finally blocks. Booleans are
 * written as 0/1 and read back as nonzero-is-true.
 */
package com.ixlarix.ondemand.data.database;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;
import androidx.room.CoroutinesRoom;
import androidx.room.util.CursorUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.room.RoomSQLiteQuery;
import unnamed.TicketStore;
import kotlin.Unit;
import unnamed.VendPayloadEntity;

public final class VendPayloadDao implements TicketStore {
  /**
   * Shared with every method for transactions and queries; the same instance the database passes
   * in getOnDemandDao.
   */
  private final RoomDatabase database;

  /**
   * Compiled once and reused; it binds an entity's seven fields to the seven placeholders in
   * column order.
   */
  private final EntityInsertionAdapter<VendPayloadEntity> insertionAdapter;

  /**
   * A single compiled DELETE reused across calls; every acquire must be matched by a release.
   */
  private final SharedSQLiteStatement deleteStatement;

  public VendPayloadDao(final RoomDatabase database) {
    this.database = database;
    this.insertionAdapter = new EntityInsertionAdapter<VendPayloadEntity>(database) {
      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          final VendPayloadEntity entity) {
        // A null field is bound as SQL NULL, but every column is NOT NULL and has no default, so
        // such an insert fails with a constraint error.
        if (entity.getToken() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getToken());
        }
        if (entity.getTokenExpiration() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getTokenExpiration());
        }
        if (entity.getGarageId() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getGarageId());
        }
        if (entity.getLaneNumber() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getLaneNumber());
        }
        if (entity.getPayload() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getPayload());
        }
        // true becomes 1 and false becomes 0, matching the INTEGER columns that the read methods
        // test with != 0.
        final int _tmp = entity.isEntry() ? 1 : 0;
        statement.bindLong(6, (long) _tmp);
        final int _tmp_1 = entity.getHasNotifiedApi() ? 1 : 0;
        statement.bindLong(7, (long) _tmp_1);
      }

      @Override
      @NonNull
      public String createQuery() {
        // REPLACE means saving a second entity with the same (token, is_entry) pair overwrites the
        // first. For example, saving token "A" as an entry twice leaves one row holding the second
        // payload.
        return "INSERT OR REPLACE INTO `ble_vend_payloads` (`token`,`token_expiration`,`garage_id`,`lane_number`,`payload`,`is_entry`,`has_notified_api`) VALUES (?,?,?,?,?,?,?)";
      }
    };
    this.deleteStatement = new SharedSQLiteStatement(database) {
      @Override
      @NonNull
      public String createQuery() {
        // The filter is on token alone, so both the entry and the non-entry row for that token are
        // removed.
        return "DELETE FROM ble_vend_payloads WHERE token = ?";
      }
    };
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // Empty, which matches the empty converter list that the database registers for this DAO.
    return Collections.emptyList();
  }

  @Override
  public Object saveTicket(final VendPayloadEntity ticket,
      final Continuation<? super Unit> continuation) {
    // The true flag runs the callable on the database's transaction dispatcher and suspends the
    // caller until it finishes.
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // If insert throws, setTransactionSuccessful is skipped and endTransaction rolls back,
        // leaving the table unchanged.
        database.beginTransaction();
        try {
          insertionAdapter.insert(ticket);
          database.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          database.endTransaction();
        }
      }
    }, continuation);
  }

  /**
   * Deletes every row whose token matches, for both directions, and returns Unit whether zero, one
   * or two rows were removed.
   */
  @Override
  public Object loadTicketDetails(final String token,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = deleteStatement.acquire();
        // A null token binds NULL, and "token = NULL" matches no row in SQL, so nothing is
        // deleted.
        if (token == null) {
          _stmt.bindNull(1);
        } else {
          _stmt.bindString(1, token);
        }
        database.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          database.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          database.endTransaction();
          // The statement goes back to the shared slot only after the transaction closes, ready
          // for the next call.
          deleteStatement.release(_stmt);
        }
      }
    }, continuation);
  }

  /**
   * Counts rows for the token whose has_notified_api is 1. The key allows at most two such rows,
   * so the result is 0, 1 or 2; a notified entry row plus an unnotified exit row gives 1.
   */
  @Override
  public Object countTicketsFor(final String token, final Continuation<? super Integer> continuation) {
    final String _sql = "SELECT COUNT(*) FROM ble_vend_payloads WHERE token = ? AND has_notified_api = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (token == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, token);
    }
    // Cancelling the calling coroutine triggers this signal, which aborts a running query.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // false runs the read outside a transaction, on Room's query dispatcher.
    return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<Integer>() {
      @Override
      @Nullable
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          final Integer _result;
          // COUNT(*) always yields exactly one non-null row, so in practice the result is the
          // integer count.
          if (_cursor.moveToFirst()) {
            final Integer _tmp;
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(0);
            }
            _result = _tmp;
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          // Returns the pooled query object; _statement must not be used after this point.
          _statement.release();
        }
      }
    }, continuation);
  }

  /**
   * Returns the first row that has is_entry 1 for the garage, or null if none exists. When several
   * tokens share a garage, which one comes first is left to SQLite, since there is no ORDER BY.
   */
  @Override
  public Object findTicket(final String garageId, final Continuation<? super VendPayloadEntity> continuation) {
    final String _sql = "SELECT * FROM ble_vend_payloads WHERE garage_id = ? AND is_entry = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (garageId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, garageId);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<VendPayloadEntity>() {
      @Override
      @Nullable
      public VendPayloadEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          // Columns are looked up by name, so the column order of SELECT * does not matter; a
          // missing column throws.
          final int _cursorIndexOfToken = CursorUtil.getColumnIndexOrThrow(_cursor, "token");
          final int _cursorIndexOfTokenExpiration = CursorUtil.getColumnIndexOrThrow(_cursor, "token_expiration");
          final int _cursorIndexOfGarageId = CursorUtil.getColumnIndexOrThrow(_cursor, "garage_id");
          final int _cursorIndexOfLaneNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "lane_number");
          final int _cursorIndexOfPayload = CursorUtil.getColumnIndexOrThrow(_cursor, "payload");
          final int _cursorIndexOfIsEntry = CursorUtil.getColumnIndexOrThrow(_cursor, "is_entry");
          final int _cursorIndexOfHasNotifiedApi = CursorUtil.getColumnIndexOrThrow(_cursor, "has_notified_api");
          final VendPayloadEntity _result;
          // Only the first row is mapped, and any further matches are ignored.
          if (_cursor.moveToFirst()) {
            final String _tmpToken;
            if (_cursor.isNull(_cursorIndexOfToken)) {
              _tmpToken = null;
            } else {
              _tmpToken = _cursor.getString(_cursorIndexOfToken);
            }
            final String _tmpTokenExpiration;
            if (_cursor.isNull(_cursorIndexOfTokenExpiration)) {
              _tmpTokenExpiration = null;
            } else {
              _tmpTokenExpiration = _cursor.getString(_cursorIndexOfTokenExpiration);
            }
            final String _tmpGarageId;
            if (_cursor.isNull(_cursorIndexOfGarageId)) {
              _tmpGarageId = null;
            } else {
              _tmpGarageId = _cursor.getString(_cursorIndexOfGarageId);
            }
            final String _tmpLaneNumber;
            if (_cursor.isNull(_cursorIndexOfLaneNumber)) {
              _tmpLaneNumber = null;
            } else {
              _tmpLaneNumber = _cursor.getString(_cursorIndexOfLaneNumber);
            }
            final String _tmpPayload;
            if (_cursor.isNull(_cursorIndexOfPayload)) {
              _tmpPayload = null;
            } else {
              _tmpPayload = _cursor.getString(_cursorIndexOfPayload);
            }
            final boolean _tmpIsEntry;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsEntry);
            // Any nonzero value reads as true, not only 1.
            _tmpIsEntry = _tmp != 0;
            final boolean _tmpHasNotifiedApi;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfHasNotifiedApi);
            _tmpHasNotifiedApi = _tmp_1 != 0;
            _result = new VendPayloadEntity(_tmpToken,_tmpTokenExpiration,_tmpGarageId,_tmpLaneNumber,_tmpPayload,_tmpIsEntry,_tmpHasNotifiedApi);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  /**
   * Because the key is (token, is_entry), fixing the token and is_entry = 1 matches at most one
   * row, which is returned; otherwise null is returned.
   */
  @Override
  public Object findTicketByPair(final String token, final String garageId,
      final Continuation<? super VendPayloadEntity> continuation) {
    final String _sql = "SELECT * FROM ble_vend_payloads WHERE token = ? AND garage_id = ? AND is_entry = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    if (token == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, token);
    }
    if (garageId == null) {
      _statement.bindNull(2);
    } else {
      _statement.bindString(2, garageId);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<VendPayloadEntity>() {
      @Override
      @Nullable
      public VendPayloadEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          final int _cursorIndexOfToken = CursorUtil.getColumnIndexOrThrow(_cursor, "token");
          final int _cursorIndexOfTokenExpiration = CursorUtil.getColumnIndexOrThrow(_cursor, "token_expiration");
          final int _cursorIndexOfGarageId = CursorUtil.getColumnIndexOrThrow(_cursor, "garage_id");
          final int _cursorIndexOfLaneNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "lane_number");
          final int _cursorIndexOfPayload = CursorUtil.getColumnIndexOrThrow(_cursor, "payload");
          final int _cursorIndexOfIsEntry = CursorUtil.getColumnIndexOrThrow(_cursor, "is_entry");
          final int _cursorIndexOfHasNotifiedApi = CursorUtil.getColumnIndexOrThrow(_cursor, "has_notified_api");
          final VendPayloadEntity _result;
          if (_cursor.moveToFirst()) {
            final String _tmpToken;
            if (_cursor.isNull(_cursorIndexOfToken)) {
              _tmpToken = null;
            } else {
              _tmpToken = _cursor.getString(_cursorIndexOfToken);
            }
            final String _tmpTokenExpiration;
            if (_cursor.isNull(_cursorIndexOfTokenExpiration)) {
              _tmpTokenExpiration = null;
            } else {
              _tmpTokenExpiration = _cursor.getString(_cursorIndexOfTokenExpiration);
            }
            final String _tmpGarageId;
            if (_cursor.isNull(_cursorIndexOfGarageId)) {
              _tmpGarageId = null;
            } else {
              _tmpGarageId = _cursor.getString(_cursorIndexOfGarageId);
            }
            final String _tmpLaneNumber;
            if (_cursor.isNull(_cursorIndexOfLaneNumber)) {
              _tmpLaneNumber = null;
            } else {
              _tmpLaneNumber = _cursor.getString(_cursorIndexOfLaneNumber);
            }
            final String _tmpPayload;
            if (_cursor.isNull(_cursorIndexOfPayload)) {
              _tmpPayload = null;
            } else {
              _tmpPayload = _cursor.getString(_cursorIndexOfPayload);
            }
            final boolean _tmpIsEntry;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsEntry);
            _tmpIsEntry = _tmp != 0;
            final boolean _tmpHasNotifiedApi;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfHasNotifiedApi);
            _tmpHasNotifiedApi = _tmp_1 != 0;
            _result = new VendPayloadEntity(_tmpToken,_tmpTokenExpiration,_tmpGarageId,_tmpLaneNumber,_tmpPayload,_tmpIsEntry,_tmpHasNotifiedApi);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public Object listTicketIds(final Continuation<? super List<String>> continuation) {
    // DISTINCT merges the entry and exit rows of one token. If token "A" is notified in both
    // directions and "B" in one, the result is ["A", "B"].
    final String _sql = "SELECT DISTINCT token FROM ble_vend_payloads WHERE has_notified_api = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<List<String>>() {
      @Override
      @NonNull
      public List<String> call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          // The row count presizes the list; the list stays empty, not null, when no rows match.
          final List<String> _result = new ArrayList<String>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final String _item;
            if (_cursor.isNull(0)) {
              _item = null;
            } else {
              _item = _cursor.getString(0);
            }
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public Object listTickets(final Continuation<? super List<VendPayloadEntity>> continuation) {
    // Returns every row, in either direction, that still has has_notified_api 0, or an empty list
    // when all rows are notified.
    final String _sql = "SELECT * FROM ble_vend_payloads WHERE has_notified_api = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<List<VendPayloadEntity>>() {
      @Override
      @NonNull
      public List<VendPayloadEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          final int _cursorIndexOfToken = CursorUtil.getColumnIndexOrThrow(_cursor, "token");
          final int _cursorIndexOfTokenExpiration = CursorUtil.getColumnIndexOrThrow(_cursor, "token_expiration");
          final int _cursorIndexOfGarageId = CursorUtil.getColumnIndexOrThrow(_cursor, "garage_id");
          final int _cursorIndexOfLaneNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "lane_number");
          final int _cursorIndexOfPayload = CursorUtil.getColumnIndexOrThrow(_cursor, "payload");
          final int _cursorIndexOfIsEntry = CursorUtil.getColumnIndexOrThrow(_cursor, "is_entry");
          final int _cursorIndexOfHasNotifiedApi = CursorUtil.getColumnIndexOrThrow(_cursor, "has_notified_api");
          // The list is presized from the cursor and filled in cursor order.
          final List<VendPayloadEntity> _result = new ArrayList<VendPayloadEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final VendPayloadEntity _item;
            final String _tmpToken;
            if (_cursor.isNull(_cursorIndexOfToken)) {
              _tmpToken = null;
            } else {
              _tmpToken = _cursor.getString(_cursorIndexOfToken);
            }
            final String _tmpTokenExpiration;
            if (_cursor.isNull(_cursorIndexOfTokenExpiration)) {
              _tmpTokenExpiration = null;
            } else {
              _tmpTokenExpiration = _cursor.getString(_cursorIndexOfTokenExpiration);
            }
            final String _tmpGarageId;
            if (_cursor.isNull(_cursorIndexOfGarageId)) {
              _tmpGarageId = null;
            } else {
              _tmpGarageId = _cursor.getString(_cursorIndexOfGarageId);
            }
            final String _tmpLaneNumber;
            if (_cursor.isNull(_cursorIndexOfLaneNumber)) {
              _tmpLaneNumber = null;
            } else {
              _tmpLaneNumber = _cursor.getString(_cursorIndexOfLaneNumber);
            }
            final String _tmpPayload;
            if (_cursor.isNull(_cursorIndexOfPayload)) {
              _tmpPayload = null;
            } else {
              _tmpPayload = _cursor.getString(_cursorIndexOfPayload);
            }
            final boolean _tmpIsEntry;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsEntry);
            _tmpIsEntry = _tmp != 0;
            final boolean _tmpHasNotifiedApi;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfHasNotifiedApi);
            _tmpHasNotifiedApi = _tmp_1 != 0;
            // A new entity is built for each row, so the returned list shares no objects with the
            // cursor.
            _item = new VendPayloadEntity(_tmpToken,_tmpTokenExpiration,_tmpGarageId,_tmpLaneNumber,_tmpPayload,_tmpIsEntry,_tmpHasNotifiedApi);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }
}

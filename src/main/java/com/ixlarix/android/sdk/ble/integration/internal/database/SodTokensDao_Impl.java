/*
 * Reads and writes `SoDToken` rows as SodTokenEntity objects, with `type` as the key. It uses the
 * same prepared insert, shared DELETE statement and per-call transactions as the integration token
 * DAO. updateAll runs the interface's default body inside withTransaction. The single lookup,
 * getToken, returns the token for a type whose ticketId is NULL; there is no per-ticket lookup
 * here.
 */
package com.ixlarix.android.sdk.ble.integration.internal.database;

import android.database.Cursor;
import android.os.CancellationSignal;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Room implementation of SodTokensDao: inserts and deletes in a transaction each, lookups return null when no
 * row matches, and updateAll's delete and insert share one transaction.
 */
public final class SodTokensDao_Impl implements SodTokensDao {
  private final RoomDatabase __db;

  /**
   * Built once and reused by every insertAll; it binds token, expiration, type and ticketId in
   * that order.
   */
  private final EntityInsertionAdapter<SodTokenEntity> __insertionAdapterOfSodTokenEntity;

  /**
   * Shared between deleteAll calls: acquired, then released in a finally block.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public SodTokensDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSodTokenEntity = new EntityInsertionAdapter<SodTokenEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // A second row with an already stored type throws, and insertAll's transaction then rolls
        // back the whole list.
        return "INSERT OR ABORT INTO `SoDToken` (`token`,`expiration`,`type`,`ticketId`) VALUES (?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final SodTokenEntity entity) {
        // Nulls are bound as NULL; the table accepts NULL only in ticketId, so a null token,
        // expiration or type makes the insert throw.
        if (entity.getToken() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getToken());
        }
        if (entity.getExpiration() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getExpiration());
        }
        if (entity.getType() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getType());
        }
        if (entity.getTicketId() == null) {
          statement.bindNull(4);
        } else {
          statement.bindLong(4, entity.getTicketId());
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        return "DELETE FROM SoDToken";
      }
    };
  }

  @Override
  public Object insertAll(final List<SodTokenEntity> integrations,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // The whole list is kept only if every insert succeeds; a throw skips
        // setTransactionSuccessful and endTransaction rolls back.
        __db.beginTransaction();
        try {
          __insertionAdapterOfSodTokenEntity.insert(integrations);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object updateAll(final List<SodTokenEntity> integrations,
      final Continuation<? super Unit> $completion) {
    // The default updateAll runs under withTransaction, so its calls through this DAO commit or
    // roll back together.
    return RoomDatabaseKt.withTransaction(__db, (__cont) -> SodTokensDao.DefaultImpls.updateAll(SodTokensDao_Impl.this, integrations, __cont), $completion);
  }

  @Override
  public Object deleteAll(final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // Released in the outer finally, so the shared statement returns to the pool even when the
        // delete fails.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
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
          __preparedStmtOfDeleteAll.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object getToken(final String type,
      final Continuation<? super SodTokenEntity> $completion) {
    // Only a row with a NULL ticketId can match, and the key on type allows at most one.
    final String _sql = "SELECT token, expiration, type, ticketId FROM SoDToken WHERE type = (?) AND ticketId is NULL";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (type == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, type);
    }
    // Cancelling the calling coroutine can stop this query.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<SodTokenEntity>() {
      @Override
      @Nullable
      public SodTokenEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfToken = CursorUtil.getColumnIndexOrThrow(_cursor, "token");
          final int _cursorIndexOfExpiration = CursorUtil.getColumnIndexOrThrow(_cursor, "expiration");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfTicketId = CursorUtil.getColumnIndexOrThrow(_cursor, "ticketId");
          final SodTokenEntity _result;
          // No row gives null to the caller instead of throwing.
          if (_cursor.moveToFirst()) {
            final String _tmpToken;
            if (_cursor.isNull(_cursorIndexOfToken)) {
              _tmpToken = null;
            } else {
              _tmpToken = _cursor.getString(_cursorIndexOfToken);
            }
            final String _tmpExpiration;
            if (_cursor.isNull(_cursorIndexOfExpiration)) {
              _tmpExpiration = null;
            } else {
              _tmpExpiration = _cursor.getString(_cursorIndexOfExpiration);
            }
            final String _tmpType;
            if (_cursor.isNull(_cursorIndexOfType)) {
              _tmpType = null;
            } else {
              _tmpType = _cursor.getString(_cursorIndexOfType);
            }
            final Long _tmpTicketId;
            if (_cursor.isNull(_cursorIndexOfTicketId)) {
              _tmpTicketId = null;
            } else {
              _tmpTicketId = _cursor.getLong(_cursorIndexOfTicketId);
            }
            _result = new SodTokenEntity(_tmpToken, _tmpExpiration, _tmpType, _tmpTicketId);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // Runs whether or not reading succeeded, so the pooled query is always given back.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // Every field is TEXT or INTEGER, so no converter is needed.
    return Collections.emptyList();
  }
}

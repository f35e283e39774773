/*
 * Records validated ticket ids in validated_tickets and watches whether a given id is present.
 * select writes synchronously on the calling thread inside a transaction. fetchItems returns an
 * Observable that runs its lookup and runs it again whenever the invalidation tracker reports a
 * change to the table.
 */
package com.eldezo.driverApp.data.local.database.common;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RxRoom;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import unnamed.PlaceSource;
import androidx.sqlite.db.SupportSQLiteStatement;
import unnamed.ValidatedTicketEntity;
import androidx.room.RoomSQLiteQuery;

public final class ValidatedTicketDaoImpl implements PlaceSource {
  private final RoomDatabase __db;

  /**
   * getTicketId is bound to the id column. INSERT OR REPLACE means recording the same ticket twice
   * keeps a single row.
   */
  private final EntityInsertionAdapter<ValidatedTicketEntity> __insertionAdapterOfValidatedTicketEntity;

  public ValidatedTicketDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfValidatedTicketEntity = new EntityInsertionAdapter<ValidatedTicketEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `validated_tickets` (`id`) VALUES (?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, ValidatedTicketEntity value) {
        statement.bindLong(1, value.getTicketId());
      }
    };
  }

  public static List<Class<?>> getRequiredConverters() {
      return Collections.emptyList();
    }

  @Override
  public void select(final ValidatedTicketEntity validatedTicket) {
    // This is a blocking write, so it is rejected when called inside a coroutine-suspending
    // transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfValidatedTicketEntity.insert(validatedTicket);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Observable<List<ValidatedTicketEntity>> fetchItems(final long ticketId) {
    // Because id is the primary key, each emitted list holds zero or one entity. For example,
    // after select of ticket 7, fetchItems(7) emits a one-element list with ticket 7, and
    // fetchItems(8) emits an empty list.
    final String _sql = "SELECT * FROM validated_tickets WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, ticketId);
    // Any write to validated_tickets triggers a re-run, including writes for other ticket ids.
    // Subscribers can therefore receive the same list more than once.
    return RxRoom.createObservable(__db, false, new String[] {"validated_tickets"}, new Callable<List<ValidatedTicketEntity>>() {
      @Override
      public List<ValidatedTicketEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfTicketId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final List<ValidatedTicketEntity> _result = new ArrayList<ValidatedTicketEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ValidatedTicketEntity _item;
            final long _tmpTicketId;
            _tmpTicketId = _cursor.getLong(_cursorIndexOfTicketId);
            _item = new ValidatedTicketEntity(_tmpTicketId);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The bound query returns to the pool only when this Callable is finalized, because every
        // re-run reuses the same bound ticketId.
        _statement.release();
      }
    });
  }
}

/*
 * Stores queued API requests as a method name and a request text. Writes and reads are wrapped in
 * Completable or Single and run only when subscribed, each write in its own transaction.
 * deleteAll() is the only method that runs at once on the caller's thread, and delete() with no
 * argument delays that same call until subscription.
 */
package io.belrirel.sdk.cache.db.daos;

import android.database.Cursor;
import androidx.annotation.NonNull;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import io.belrirel.sdk.cache.models.api.ApiCache;
import io.reactivex.Completable;
import io.reactivex.Single;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room implementation of ApiCacheDbDao: the API requests waiting to be resent, each under an id
 * that the database gives it on insert; delete() and deleteAll() empty the table.
 */
public final class ApiCacheDbDao_Impl implements ApiCacheDbDao {
  private final RoomDatabase __db;

  /**
   * Built once and reused for every insert. Each of the three statements below is bound fresh per
   * call.
   */
  private final EntityInsertionAdapter<ApiCache> __insertionAdapterOfApiCache;

  private final EntityDeletionOrUpdateAdapter<ApiCache> __deletionAdapterOfApiCache;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public ApiCacheDbDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfApiCache = new EntityInsertionAdapter<ApiCache>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // nullif turns an id of 0 into NULL, so SQLite assigns the next id; for example, a new
        // ApiCache with id 0 in a table whose highest id so far is 4 gets id 5. A nonzero id is
        // inserted as given, and one that already exists aborts the insert, so the Completable
        // fails.
        return "INSERT OR ABORT INTO `ApiCache` (`apiMethod`,`request`,`id`) VALUES (?,?,nullif(?, 0))";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final ApiCache entity) {
        // Both columns are NOT NULL and bound with bindString, so an entity must carry a non-null
        // method and request.
        statement.bindString(1, entity.getApiMethod());
        statement.bindString(2, entity.getRequest());
        statement.bindLong(3, entity.getId());
      }
    };
    this.__deletionAdapterOfApiCache = new EntityDeletionOrUpdateAdapter<ApiCache>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Matches by id alone, so an entity read back from getAll() deletes its row. An id with no
        // row deletes nothing and raises no error.
        return "DELETE FROM `ApiCache` WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final ApiCache entity) {
        statement.bindLong(1, entity.getId());
      }
    };
    // The statement is shared between calls and must be acquired and released around each use, as
    // deleteAll() does.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        return "DELETE FROM ApiCache";
      }
    };
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public Completable insert(final ApiCache apiCache) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfApiCache.insert(apiCache);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public Completable delete() {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        deleteAll();
        return null;
      }
    });
  }

  @Override
  public Completable delete(final ApiCache apiCache) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          __deletionAdapterOfApiCache.handle(apiCache);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public Single<List<ApiCache>> getAll() {
    // The query is acquired when getAll() is called and released only when the callable is
    // finalized. Each subscription re-runs the query and sees the table as it is then.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM ApiCache", 0);
    return RxRoom.createSingle(new Callable<List<ApiCache>>() {
      @Override
      public List<ApiCache> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfApiMethod = CursorUtil.getColumnIndexOrThrow(_cursor, "apiMethod");
          final int _cursorIndexOfRequest = CursorUtil.getColumnIndexOrThrow(_cursor, "request");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          // The capacity matches the row count, so the list is not resized while the rows are
          // read.
          final List<ApiCache> _result = new ArrayList<ApiCache>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            // The constructor takes only the method and the request, so the database id is set
            // afterwards. Without it, delete(apiCache) would match no row.
            final ApiCache _item = new ApiCache(_cursor.getString(_cursorIndexOfApiMethod), _cursor.getString(_cursorIndexOfRequest));
            _item.setId(_cursor.getInt(_cursorIndexOfId));
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Releasing in finally returns the shared statement even when the delete throws.
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }
}

/*
 * Stores app version codes in app_versions and tests whether a given code is stored. Writes go
 * through a shared insertion adapter or a pooled DELETE statement, each wrapped in a transaction.
 * isVersionStored returns a Single that runs its EXISTS query on each subscription. replaceAll
 * runs the interface's default body inside one transaction, so whatever steps that body performs
 * are committed together or rolled back together.
 */
package com.eldezo.driverApp.data.local.database.common;

import android.database.Cursor;

import androidx.room.EmptyResultSetException;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;

import io.reactivex.Single;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import unnamed.AppVersionEntity;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.RoomSQLiteQuery;

public final class DisallowedAppVersionDaoImpl implements AppVersionDao {
  private final RoomDatabase __db;

  /**
   * The adapter uses INSERT OR REPLACE, so a versionCode that is already stored is overwritten
   * instead of failing. For example, inserting [3, 3] leaves one row.
   */
  private final EntityInsertionAdapter<AppVersionEntity> __insertionAdapterOfAppVersionEntity;

  /**
   * The compiled DELETE statement is pooled. Each call acquires it and releases it again in a
   * finally block.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public DisallowedAppVersionDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAppVersionEntity = new EntityInsertionAdapter<AppVersionEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `app_versions` (`versionCode`) VALUES (?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, AppVersionEntity value) {
        statement.bindLong(1, value.getVersionCode());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM app_versions";
        return _query;
      }
    };
  }

  public static List<Class<?>> getRequiredConverters() {
      return Collections.emptyList();
    }

  @Override
  public void insertAll(final List<AppVersionEntity> entities) {
    // Rejects a call made inside a coroutine-suspending transaction, because this insert blocks
    // the calling thread.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Every entity in the list is written inside one transaction, so an exception on any row
      // leaves none of them stored.
      __insertionAdapterOfAppVersionEntity.insert(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void replaceAll(final List<AppVersionEntity> entities) {
    __db.beginTransaction();
    try {
      // runs the interface's default implementation inside one transaction
      AppVersionDao.DefaultImpls.replaceAll(DisallowedAppVersionDaoImpl.this, entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction begins and released after it ends, even if
    // the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public Single<Boolean> isVersionStored(final long id) {
    // SELECT EXISTS always yields exactly one row holding 0 or 1, so this emits true only when a
    // row with that versionCode exists. id is bound once here, and every subscription reuses it.
    final String _sql = "SELECT EXISTS(\n    SELECT 1 \n    FROM app_versions \n    WHERE versionCode = ?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    return RxRoom.createSingle(new Callable<Boolean>() {
      @Override
      public Boolean call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Boolean _result;
          // EXISTS always yields one row, but the empty and null cases still fall through to the
          // exception below. The Single then reports that exception as an error rather than a
          // value.
          if(_cursor.moveToFirst()) {
            final Integer _tmp;
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(0);
            }
            _result = _tmp == null ? null : _tmp != 0;
          } else {
            _result = null;
          }
          if (_result == null) {
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The pooled query is released only when this Callable is finalized, because each new
        // subscription re-runs it with the same bound id.
        _statement.release();
      }
    });
  }
}

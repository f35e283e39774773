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

import unnamed.DisallowedAppVersionEntity;
import unnamed.pj0;
import unnamed.qz4;
import unnamed.ya4;

/**
 * Rows hold only an id, and each id appears at most once.
 */
public final class DisallowedAppVersionDaoImpl implements AppVersionDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<DisallowedAppVersionEntity> __insertionAdapterOfDisallowedAppVersionEntity;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public DisallowedAppVersionDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDisallowedAppVersionEntity = new EntityInsertionAdapter<DisallowedAppVersionEntity>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE turns a duplicate id into an overwrite instead of a constraint error. With a
        // single column, the row stays the same.
        return "INSERT OR REPLACE INTO `disallowed_app_versions` (`id`) VALUES (?)";
      }

      @Override
      public void bind(qz4 statement, DisallowedAppVersionEntity value) {
        statement.O(1, value.getId());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM disallowed_app_versions";
        return _query;
      }
    };
  }

  public static List<Class<?>> getRequiredConverters() {
      return Collections.emptyList();
    }

  @Override
  public void insertAll(final List<DisallowedAppVersionEntity> entities) {
    __db.assertNotSuspendingTransaction();
    // The whole list commits in one transaction, so either every id is stored or none is. An empty
    // list commits nothing.
    __db.beginTransaction();
    try {
      __insertionAdapterOfDisallowedAppVersionEntity.insert(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void replaceAll(final List<DisallowedAppVersionEntity> entities) {
    __db.beginTransaction();
    try {
      // runs the interface's default implementation inside one transaction
      AppVersionDao.DefaultImpls.replaceAll(DisallowedAppVersionDaoImpl.this, entities);
      // If the default implementation throws, success is never set, and all of its changes roll
      // back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The shared statement is taken before the transaction and returned in finally, even when the
    // delete fails.
    final qz4 _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.y();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public Single<Boolean> isVersionStored(final long versionId) {
    // SELECT EXISTS always yields exactly one row holding 0 or 1, so this emits true only when a
    // row with versionId exists. versionId is bound once here, and every subscription reuses it.
    final String _sql = "SELECT EXISTS (SELECT 1 FROM disallowed_app_versions WHERE id = ?)";
    final ya4 _statement = ya4.d(_sql, 1);
    int _argIndex = 1;
    _statement.O(_argIndex, versionId);
    return RxRoom.createSingle(new Callable<Boolean>() {
      @Override
      public Boolean call() throws Exception {
        final Cursor _cursor = pj0.d(__db, _statement, false, null);
        try {
          final Boolean _result;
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
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.a());
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.l();
      }
    });
  }
}

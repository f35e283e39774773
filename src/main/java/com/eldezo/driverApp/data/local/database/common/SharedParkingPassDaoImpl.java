/*
 * Saves, removes and watches shared parking pass ids in shared_parking_passes using RxJava types.
 * save and remove return Completables that do nothing until subscribed, and then run their single
 * write in its own transaction. observeSavedIds emits the full list of ids and emits again after
 * writes to the table reported by the invalidation tracker. Writes made through save and remove
 * therefore drive its updates.
 */
package com.eldezo.driverApp.data.local.database.common;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RxRoom;

import io.reactivex.Completable;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import unnamed.SharedParkingPassEntity;
import unnamed.SavedLocationsRepository;
import androidx.room.RoomSQLiteQuery;

public final class SharedParkingPassDaoImpl implements SavedLocationsRepository {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<SharedParkingPassEntity> __insertionAdapterOfSharedParkingPassEntity;

  /**
   * Deletes by primary key only, taking the key from the entity's id.
   */
  private final EntityDeletionOrUpdateAdapter<SharedParkingPassEntity> __deletionAdapterOfSharedParkingPassEntity;

  public SharedParkingPassDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSharedParkingPassEntity = new EntityInsertionAdapter<SharedParkingPassEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `shared_parking_passes` (`id`) VALUES (?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, SharedParkingPassEntity value) {
        statement.bindLong(1, value.getId());
      }
    };
    this.__deletionAdapterOfSharedParkingPassEntity = new EntityDeletionOrUpdateAdapter<SharedParkingPassEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `shared_parking_passes` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, SharedParkingPassEntity value) {
        statement.bindLong(1, value.getId());
      }
    };
  }

  public static List<Class<?>> getRequiredConverters() {
      return Collections.emptyList();
    }

  @Override
  public Completable save(final SharedParkingPassEntity sharedParkingPass) {
    // Nothing is written until the Completable is subscribed. Subscribing twice inserts twice,
    // which still leaves one row because of INSERT OR REPLACE.
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfSharedParkingPassEntity.insert(sharedParkingPass);
          __db.setTransactionSuccessful();
        } finally {
          __db.endTransaction();
        }
        return null;
      }
    });
  }

  @Override
  public Completable remove(final SharedParkingPassEntity sharedParkingPass) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          // Removing an entity whose id is not stored deletes zero rows. The Completable still
          // completes normally, since the row count that handle returns is not checked.
          __deletionAdapterOfSharedParkingPassEntity.handle(sharedParkingPass);
          __db.setTransactionSuccessful();
        } finally {
          __db.endTransaction();
        }
        return null;
      }
    });
  }

  @Override
  public Observable<List<Long>> observeSavedIds() {
    final String _sql = "SELECT id FROM shared_parking_passes";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The false means the query runs outside a transaction. The table array tells the invalidation
    // tracker which table's changes should trigger a re-query.
    return RxRoom.createObservable(__db, false, new String[] {"shared_parking_passes"}, new Callable<List<Long>>() {
      @Override
      public List<Long> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // The list is sized from the row count. Each emission carries all stored ids, and an
          // empty list when the table has no rows.
          final List<Long> _result = new ArrayList<Long>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Long _item;
            if (_cursor.isNull(0)) {
              _item = null;
            } else {
              _item = _cursor.getLong(0);
            }
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The query is kept for the life of the observable because every re-emission re-runs it.
        // It returns to the pool only when this Callable is finalized.
        _statement.release();
      }
    });
  }
}

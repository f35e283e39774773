/*
 * Keeps one cached payload per garage id, with the address stored in five columns and the lanes
 * stored as ClassTypeConverter text. Insert, update and delete share one binding helper and each
 * runs in its own transaction when subscribed. Reads map every row through the cursor converter,
 * which rebuilds the address and lanes. A single-garage lookup with no stored row fails with
 * EmptyResultSetException.
 */
package io.belrirel.sdk.cache.db.daos;

import android.database.Cursor;
import androidx.annotation.NonNull;
import androidx.room.EmptyResultSetException;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import io.belrirel.sdk.cache.db.ClassTypeConverter;
import io.belrirel.sdk.cache.models.Address;
import io.belrirel.sdk.cache.models.GaragePayload;
import io.reactivex.Completable;
import io.reactivex.Single;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room implementation of GaragePayloadDbDao: one row a garage (its id the key), the lanes as
 * ClassTypeConverter's text and the address in its own columns (all null: no address). Writes run
 * in a transaction each when subscribed; a garage that is not stored is an EmptyResultSetException.
 */
public final class GaragePayloadDbDao_Impl implements GaragePayloadDbDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<GaragePayload> __insertionAdapterOfGaragePayload;

  private final EntityDeletionOrUpdateAdapter<GaragePayload> __deletionAdapterOfGaragePayload;

  private final EntityDeletionOrUpdateAdapter<GaragePayload> __updateAdapterOfGaragePayload;

  /**
   * Created here instead of being supplied by the database, which is why getRequiredConverters()
   * returns an empty list.
   */
  private final ClassTypeConverter __classTypeConverter = new ClassTypeConverter();

  public GaragePayloadDbDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfGaragePayload = new EntityInsertionAdapter<GaragePayload>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // REPLACE means inserting a garage id that is already stored overwrites the old row
        // instead of failing, so insert also serves as an upsert.
        return "INSERT OR REPLACE INTO `GaragePayload` (`garageID`,`name`,`slug`,`laneInfo`,`street`,`city`,`state`,`zip`,`country`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final GaragePayload entity) {
        __bindGaragePayload(statement, entity);
      }
    };
    this.__deletionAdapterOfGaragePayload = new EntityDeletionOrUpdateAdapter<GaragePayload>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "DELETE FROM `GaragePayload` WHERE `garageID` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final GaragePayload entity) {
        // Only the key is bound, so the other fields of the passed payload have no effect on which
        // row is deleted.
        statement.bindString(1, entity.getGarageID());
      }
    };
    this.__updateAdapterOfGaragePayload = new EntityDeletionOrUpdateAdapter<GaragePayload>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Every column is rewritten, including garageID, and the row is chosen by the garageID
        // bound tenth. A garage with no stored row updates nothing and raises no error.
        return "UPDATE OR ABORT `GaragePayload` SET `garageID` = ?,`name` = ?,`slug` = ?,`laneInfo` = ?,`street` = ?,`city` = ?,`state` = ?,`zip` = ?,`country` = ? WHERE `garageID` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final GaragePayload entity) {
        __bindGaragePayload(statement, entity);
        // The WHERE parameter takes the same id as the SET, so the key value is left as it was.
        statement.bindString(10, entity.getGarageID());
      }
    };
  }

  /**
   * Binds the key at position 1 and the eight nullable values at positions 2 to 9, in the column
   * order of the insert and update statements. Array index i goes to parameter i + 2, so name at
   * index 0 binds to 2 and country at index 7 binds to 9. A null address binds nulls to all five
   * address columns.
   */
  private void __bindGaragePayload(final SupportSQLiteStatement statement, final GaragePayload entity) {
    statement.bindString(1, entity.getGarageID());
    final Address _address = entity.getAddress();
    final String[] _values = {entity.getName(), entity.getSlug(),
        entity.getLaneInfo() == null ? null : __classTypeConverter.mapToString(entity.getLaneInfo()),
        _address == null ? null : _address.getStreet(), _address == null ? null : _address.getCity(),
        _address == null ? null : _address.getState(), _address == null ? null : _address.getZip(),
        _address == null ? null : _address.getCountry()};
    for (int _i = 0; _i < _values.length; _i++) {
      if (_values[_i] == null) {
        statement.bindNull(_i + 2);
      } else {
        statement.bindString(_i + 2, _values[_i]);
      }
    }
  }

  /**
   * Builds the address only when at least one of its five columns is non-null. For example, a row
   * with only city set gives an Address whose other four fields are null, and a payload saved with
   * an all-null Address reads back with no address at all.
   */
  private GaragePayload __entityCursorConverter_ioBelrirelSdkCacheModelsGaragePayload(final Cursor _cursor) {
    final String[] _columns = {"street", "city", "state", "zip", "country"};
    final String[] _address = new String[_columns.length];
    boolean _hasAddress = false;
    for (int _i = 0; _i < _columns.length; _i++) {
      final int _index = CursorUtil.getColumnIndexOrThrow(_cursor, _columns[_i]);
      _address[_i] = _cursor.isNull(_index) ? null : _cursor.getString(_index);
      _hasAddress |= _address[_i] != null;
    }
    final int _cursorIndexOfLaneInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "laneInfo");
    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
    final int _cursorIndexOfSlug = CursorUtil.getColumnIndexOrThrow(_cursor, "slug");
    // garageID is read without a null check because its column is NOT NULL. The other values map
    // NULL to null, and laneInfo is turned back into a map only when it is present.
    return new GaragePayload(
        _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "garageID")),
        _cursor.isNull(_cursorIndexOfName) ? null : _cursor.getString(_cursorIndexOfName),
        _cursor.isNull(_cursorIndexOfSlug) ? null : _cursor.getString(_cursorIndexOfSlug),
        _hasAddress ? new Address(_address[0], _address[1], _address[2], _address[3], _address[4]) : null,
        _cursor.isNull(_cursorIndexOfLaneInfo) ? null : __classTypeConverter.stringToMap(_cursor.getString(_cursorIndexOfLaneInfo)));
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public Completable insert(final GaragePayload garagePayloadDb) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfGaragePayload.insert(garagePayloadDb);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public Completable update(final GaragePayload garagePayloadDb) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          __updateAdapterOfGaragePayload.handle(garagePayloadDb);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public Completable delete(final GaragePayload garagePayloadDb) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          __deletionAdapterOfGaragePayload.handle(garagePayloadDb);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public Single<GaragePayload> getPayloadByGarageId(final String garageID) {
    final String _sql = "SELECT * FROM GaragePayload WHERE garageID = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindString(1, garageID);
    return RxRoom.createSingle(new Callable<GaragePayload>() {
      @Override
      public GaragePayload call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          if (!_cursor.moveToFirst()) {
            // No row becomes an error in the Single instead of a null, so callers must handle
            // EmptyResultSetException for a garage not yet cached.
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
          }
          return __entityCursorConverter_ioBelrirelSdkCacheModelsGaragePayload(_cursor);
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
  public Single<List<GaragePayload>> getAll() {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM GaragePayload", 0);
    return RxRoom.createSingle(new Callable<List<GaragePayload>>() {
      @Override
      public List<GaragePayload> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<GaragePayload> _result = new ArrayList<GaragePayload>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            _result.add(__entityCursorConverter_ioBelrirelSdkCacheModelsGaragePayload(_cursor));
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
}

/*
 * Stores recommended locations in the recommended_locations table of a Room database and exposes
 * them as an RxJava stream. Writes go through one reusable insert adapter and one shared delete
 * statement, and each write runs inside its own transaction. observeAll re-runs its query whenever
 * Room reports that the table changed, so inserts, deleteAll and replaceAll all push a fresh list
 * to subscribers. replaceAll wraps the interface's default body in a single transaction, so its
 * steps commit or roll back together.
 */
package com.eldezo.driverApp.data.local.database.user;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import unnamed.RecommendedLocationEntity;

public final class RecommendedLocationDao_Impl implements RecommendedLocationDao {
    private final RoomDatabase __db;

    /**
     * Reusable compiled insert; INSERT OR REPLACE means a row whose key matches a stored one
     * replaces that row instead of failing.
     */
    private final EntityInsertionAdapter<RecommendedLocationEntity> __insertionAdapterOfRecommendedLocationEntity;

    /**
     * Shared so the compiled DELETE is reused across calls; every acquire must be paired with a
     * release.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    public RecommendedLocationDao_Impl(final RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfRecommendedLocationEntity = new EntityInsertionAdapter<RecommendedLocationEntity>(__db) {
            @Override
            public String createQuery() {
                // nullif turns an id of 0 into NULL, which for an integer primary key lets SQLite
                // pick a new key: an entity with id 0 adds a row, while one with id 7 replaces row
                // 7.
                return "INSERT OR REPLACE INTO `recommended_locations` (`id`,`location_id`,`name`,`address`,`image_url`,`start_time`,`end_time`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
            }

            @Override
            public void bind(final SupportSQLiteStatement statement, final RecommendedLocationEntity entity) {
                statement.bindLong(1, entity.getId());
                statement.bindString(2, entity.getLocationId());
                statement.bindString(3, entity.getName());
                statement.bindString(4, entity.getAddress());
                // image_url is the only column here bound as NULL when absent; the other getters
                // are bound directly.
                if (entity.getImageUrl() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, entity.getImageUrl());
                }
                statement.bindString(6, entity.getStartTime());
                statement.bindString(7, entity.getEndTime());
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM recommended_locations";
            }
        };
    }

    @Override
    public Observable<List<RecommendedLocationEntity>> observeAll() {
        // The query is acquired once and kept for the observable's whole life, because each
        // re-query after a table change runs it again.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM recommended_locations", 0);
        // Emits the list once on subscription and again after each write Room sees on
        // recommended_locations; false means the read itself is not wrapped in a transaction.
        return RxRoom.createObservable(__db, false, new String[] {"recommended_locations"}, new Callable<List<RecommendedLocationEntity>>() {
            @Override
            public List<RecommendedLocationEntity> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // Each lookup throws if the result lacks that column, before any row is read.
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfLocationId = CursorUtil.getColumnIndexOrThrow(_cursor, "location_id");
                    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
                    final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "image_url");
                    final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "start_time");
                    final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "end_time");
                    // Presized to the row count; an empty table gives an empty list, not null.
                    final List<RecommendedLocationEntity> _result = new ArrayList<RecommendedLocationEntity>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        // id is read as an int, and a NULL image_url stays null rather than
                        // becoming a string.
                        _result.add(new RecommendedLocationEntity(_cursor.getInt(_cursorIndexOfId),
                                _cursor.getString(_cursorIndexOfLocationId), _cursor.getString(_cursorIndexOfName),
                                _cursor.getString(_cursorIndexOfAddress),
                                _cursor.isNull(_cursorIndexOfImageUrl) ? null : _cursor.getString(_cursorIndexOfImageUrl),
                                _cursor.getString(_cursorIndexOfStartTime), _cursor.getString(_cursorIndexOfEndTime)));
                    }
                    return _result;
                } finally {
                    // The cursor closes on every run, even when building a row throws.
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                // The query goes back to Room's pool only once the callable is finalized, since
                // every later emission reuses it.
                _statement.release();
            }
        });
    }

    @Override
    public void insertAll(final List<RecommendedLocationEntity> locations) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // All entities go in one transaction, so a failure part way through leaves none of
            // them written.
            __insertionAdapterOfRecommendedLocationEntity.insert(locations);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteAll() {
        __db.assertNotSuspendingTransaction();
        // Acquired before the transaction and released in finally after it ends, so the statement
        // returns to its shared slot even if the delete throws.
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
    public void replaceAll(final List<RecommendedLocationEntity> items) {
        // Opening the transaction here makes all the work of the default replaceAll on this
        // database land or roll back as one unit.
        __db.beginTransaction();
        try {
            RecommendedLocationDao.super.replaceAll(items);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * No type converters are needed; each column maps to a plain string or number.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}

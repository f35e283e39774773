/*
 * Implements RecentSearchesDao on a RoomDatabase for the recent_searches table, storing each row's
 * place as JSON text through one EntityAddressTypeConverter: fromPlace on insert, toPlace on load.
 * insert runs a prepared INSERT inside its own transaction. saveSearch runs the interface's
 * default saveSearch inside one transaction, so whatever writes it makes commit together.
 */
package com.eldezo.driverApp.data.local.database.recentsearches;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.RecentSearchEntity;
import unnamed.RecentSearchesDao;

public final class RecentSearchesDao_Impl implements RecentSearchesDao {
    private final RoomDatabase __db;

    private final EntityInsertionAdapter<RecentSearchEntity> __insertionAdapterOfRecentSearchEntity;

    private final EntityAddressTypeConverter __entityAddressTypeConverter = new EntityAddressTypeConverter();

    public RecentSearchesDao_Impl(final RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfRecentSearchEntity = new EntityInsertionAdapter<RecentSearchEntity>(__db) {
            @Override
            public String createQuery() {
                // nullif(?, 0) turns a dbId of 0 into NULL, so SQLite assigns the next
                // AUTOINCREMENT key; any other value is stored as given, and OR ABORT fails the
                // insert if that key already exists.
                return "INSERT OR ABORT INTO `recent_searches` (`db_id`,`place`,`search_term`) VALUES (nullif(?, 0),?,?)";
            }

            @Override
            public void bind(final SupportSQLiteStatement statement, final RecentSearchEntity entity) {
                statement.bindLong(1, entity.getDbId());
                statement.bindString(2, __entityAddressTypeConverter.fromPlace(entity.getPlace()));
                statement.bindString(3, entity.getSearchTerm());
            }
        };
    }

    @Override
    public List<RecentSearchEntity> loadRecentSearches() {
        // Highest key first; for rows keyed by AUTOINCREMENT that means the most recently inserted
        // comes first.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM recent_searches ORDER BY db_id DESC", 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfDbId = CursorUtil.getColumnIndexOrThrow(_cursor, "db_id");
            final int _cursorIndexOfPlace = CursorUtil.getColumnIndexOrThrow(_cursor, "place");
            final int _cursorIndexOfSearchTerm = CursorUtil.getColumnIndexOrThrow(_cursor, "search_term");
            final List<RecentSearchEntity> _result = new ArrayList<RecentSearchEntity>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                // A stored place that is not valid JSON makes toPlace throw, which ends the whole
                // load with that exception.
                _result.add(new RecentSearchEntity(_cursor.getInt(_cursorIndexOfDbId),
                        __entityAddressTypeConverter.toPlace(_cursor.getString(_cursorIndexOfPlace)),
                        _cursor.getString(_cursorIndexOfSearchTerm)));
            }
            return _result;
        } finally {
            // The finally block closes the cursor and returns the pooled query even when a row
            // fails to convert.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public long insert(final RecentSearchEntity search) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Returns the row id SQLite assigned; for example, with a dbId of 0 and 6 as the
            // highest key used so far, the result is 7.
            final long _result = __insertionAdapterOfRecentSearchEntity.insertAndReturnId(search);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public RecentSearchEntity saveSearch(final RecentSearchEntity search) {
        __db.beginTransaction();
        try {
            // If the default body throws, setTransactionSuccessful is skipped and endTransaction
            // rolls back all it wrote.
            final RecentSearchEntity _result = RecentSearchesDao.super.saveSearch(search);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * The list is empty: EntityAddressTypeConverter is created directly as a field of this class.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}

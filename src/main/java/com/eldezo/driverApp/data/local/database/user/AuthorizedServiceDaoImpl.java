/*
 * Implements AuthorizedServiceDao over Room for the authorized_services table. Writes run on the
 * caller's thread, each in its own transaction. Inserts go through one prepared INSERT OR REPLACE,
 * and the two deletes reuse shared prepared statements that are acquired, run and released around
 * their transaction. getAll is lazy: it returns a Single that queries only when subscribed.
 * replaceAll wraps the interface's default replaceAll in one transaction, so its writes commit or
 * roll back together.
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

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import unnamed.AuthorizedServiceEntity;

public final class AuthorizedServiceDaoImpl implements AuthorizedServiceDao {
    private final RoomDatabase __db;

    private final EntityInsertionAdapter<AuthorizedServiceEntity> __insertionAdapterOfAuthorizedServiceEntity;

    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    private final SharedSQLiteStatement __preparedStmtOfDeleteByName;

    public AuthorizedServiceDaoImpl(final RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfAuthorizedServiceEntity = new EntityInsertionAdapter<AuthorizedServiceEntity>(__db) {
            @Override
            public String createQuery() {
                // OR REPLACE: a row that conflicts with a stored row on a primary or unique key
                // replaces it instead of failing.
                return "INSERT OR REPLACE INTO `authorized_services` (`id`,`user_id`,`access_token`,`provider`,`active`,`expiration_date`,`refresh_token`) VALUES (?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(final SupportSQLiteStatement statement, final AuthorizedServiceEntity entity) {
                // The id, tokens, provider and expiration date must be non-null here, because
                // bindString does not accept null; expiration_date is stored as text.
                statement.bindString(1, entity.getId());
                statement.bindLong(2, entity.getUserId());
                statement.bindString(3, entity.getAccessToken());
                statement.bindString(4, entity.getProvider());
                // SQLite has no boolean type, so active is stored as 1 or 0; getAll reads any
                // non-zero value back as true.
                statement.bindLong(5, entity.isActive() ? 1 : 0);
                statement.bindString(6, entity.getExpirationDate());
                statement.bindString(7, entity.getRefreshToken());
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM authorized_services";
            }
        };
        this.__preparedStmtOfDeleteByName = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM authorized_services WHERE provider = ?";
            }
        };
    }

    @Override
    public Single<List<AuthorizedServiceEntity>> getAll() {
        // The query is taken from the pool now, but it runs only when the Single is subscribed,
        // and again on each new subscription.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM authorized_services", 0);
        return RxRoom.createSingle(new Callable<List<AuthorizedServiceEntity>>() {
            @Override
            public List<AuthorizedServiceEntity> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
                    final int _cursorIndexOfAccessToken = CursorUtil.getColumnIndexOrThrow(_cursor, "access_token");
                    final int _cursorIndexOfProvider = CursorUtil.getColumnIndexOrThrow(_cursor, "provider");
                    final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(_cursor, "active");
                    final int _cursorIndexOfExpirationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "expiration_date");
                    final int _cursorIndexOfRefreshToken = CursorUtil.getColumnIndexOrThrow(_cursor, "refresh_token");
                    final List<AuthorizedServiceEntity> _result = new ArrayList<AuthorizedServiceEntity>(_cursor.getCount());
                    // An empty table yields an empty list, not an error.
                    while (_cursor.moveToNext()) {
                        _result.add(new AuthorizedServiceEntity(_cursor.getString(_cursorIndexOfId),
                                _cursor.getLong(_cursorIndexOfUserId), _cursor.getString(_cursorIndexOfAccessToken),
                                _cursor.getString(_cursorIndexOfProvider), _cursor.getInt(_cursorIndexOfActive) != 0,
                                _cursor.getString(_cursorIndexOfExpirationDate), _cursor.getString(_cursorIndexOfRefreshToken)));
                    }
                    return _result;
                } finally {
                    // Only the cursor is closed here. The statement stays held so a later
                    // subscription can run it again.
                    _cursor.close();
                }
            }

            // The pooled statement goes back only when this Callable is garbage-collected, which
            // is after the Single can no longer be subscribed.
            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    @Override
    public void insert(final AuthorizedServiceEntity authorizedService) {
        // Refuses a blocking write while a suspending transaction is open on this database.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfAuthorizedServiceEntity.insert(authorizedService);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void insertAll(final List<AuthorizedServiceEntity> authorizedServices) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // The whole list is written in one transaction, so if any row fails, none are kept; an
            // empty list commits nothing.
            __insertionAdapterOfAuthorizedServiceEntity.insert(authorizedServices);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteAll() {
        __db.assertNotSuspendingTransaction();
        // The shared DELETE is acquired before the transaction and released in finally, after
        // endTransaction, so the next call can reuse the same compiled statement.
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
    public void deleteByName(final String name) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByName.acquire();
        // Deletes rows whose provider equals this value; a name that matches no row deletes
        // nothing and raises no error.
        _stmt.bindString(1, name);
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteByName.release(_stmt);
        }
    }

    @Override
    public void replaceAll(final List<AuthorizedServiceEntity> authorizedServices) {
        __db.beginTransaction();
        try {
            // The interface's default replaceAll runs inside this transaction, so if it throws
            // partway, everything it did is rolled back.
            AuthorizedServiceDao.super.replaceAll(authorizedServices);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * No type converters are needed for this DAO's columns.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}

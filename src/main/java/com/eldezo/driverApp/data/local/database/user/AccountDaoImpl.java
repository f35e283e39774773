/*
 * Maps AccountEntity objects to and from the `account` table through Room. Writes go through a
 * reusable insert-or-replace adapter and a shared delete statement, and each write runs in its own
 * database transaction. Reads are reactive: observeLoginStates re-runs its query whenever Room
 * reports a change to the account table, while getAccount queries once per subscription and fails
 * when no row exists. All methods share the RoomDatabase given to the constructor and drive its
 * transaction state.
 */
package com.eldezo.driverApp.data.local.database.user;

import android.database.Cursor;

import androidx.room.EmptyResultSetException;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import unnamed.AccountEntity;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class AccountDaoImpl implements AccountDao {
    /**
     * Database whose transactions the write methods open and close, and which the query callables
     * read through.
     */
    private final RoomDatabase database;

    /**
     * Reusable insert for AccountEntity. Because the SQL is INSERT OR REPLACE, inserting an entity
     * whose id already exists overwrites that row instead of failing.
     */
    private final EntityInsertionAdapter<AccountEntity> accountInsertionAdapter;

    /**
     * Compiled statement that empties the account table; deleteAll acquires it and hands it back,
     * so it is reused across calls.
     */
    private  final SharedSQLiteStatement deleteAllStatement;

    public AccountDaoImpl(final RoomDatabase database) {
        this.database = database;
        this.accountInsertionAdapter = new EntityInsertionAdapter<AccountEntity>(database) {
            @Override
            public String createQuery() {
                // The placeholder order fixes the bind indexes used below: 1 id, 2 email, 3
                // first_name, 4 last_name, 5 phone_number, 6 is_phone_verified, 7
                // marketing_allowed. Reordering the columns means renumbering every bind call.
                return "INSERT OR REPLACE INTO `account` (`id`,`email`,`first_name`,`last_name`,`phone_number`,`is_phone_verified`,`marketing_allowed`) VALUES (?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(final SupportSQLiteStatement statement, final AccountEntity entity) {
                statement.bindLong(1, entity.getAccountId());
                // Each text field binds SQL NULL when its getter returns null and binds the string
                // otherwise.
                if (entity.getEmail() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getEmail());
                }

                if (entity.getFirstName() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getFirstName());
                }

                if (entity.getLastName() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.getLastName());
                }

                if (entity.getPhoneNumber() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, entity.getPhoneNumber());
                }

                // Booleans are stored as integers (true binds 1, false binds 0), matching the != 0
                // test used when reading them back.
                final int _tmp = entity.isPhoneVerified() ? 1 : 0;
                statement.bindLong(6, _tmp);
                final int _tmp_1 = entity.isMarketingAllowed() ? 1 : 0;
                statement.bindLong(7, _tmp_1);
            }
        };
        this.deleteAllStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM account";
                return _query;
            }
        };
    }

    @Override
    public void insert(final AccountEntity value) {
        // Refuses to start a blocking transaction while a suspending transaction is active.
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            this.accountInsertionAdapter.insert(value);
            // This line is reached only if the insert did not throw. endTransaction in the finally
            // block then commits, or rolls back when this line was skipped.
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public Observable<List<Boolean>> observeLoginStates() {
        // Because of LIMIT 1, each emitted list holds at most one element; an empty table emits an
        // empty list rather than an error.
        final String _sql = "SELECT is_phone_verified FROM account LIMIT 1";
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(_sql, 0);
        // RxRoom re-runs the callable and emits a new list each time the account table is reported
        // as changed; the false argument means the query is not wrapped in a transaction.
        return RxRoom.createObservable(this.database, false, new String[] {"account"}, new Callable<List<Boolean>>() {
            @Override
            public List<Boolean> call() throws Exception {
                final Cursor _cursor = DBUtil.query(AccountDaoImpl.this.database, statement, false, null);
                try {
                    final List<Boolean> _result = new ArrayList<Boolean>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final Boolean _tmp_1;
                        final Integer _tmp;
                        // A NULL column becomes a null Boolean in the list. Otherwise any nonzero
                        // integer maps to true, e.g. 1 gives true and 0 gives false.
                        if (_cursor.isNull(0)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getInt(0);
                        }
                        if (_tmp == null) {
                            _tmp_1 = null;
                        } else {
                            _tmp_1 = _tmp != 0;
                        }
                        _result.add(_tmp_1);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            // The query is handed back to Room's pool only when this callable is
            // garbage-collected, because every emission reuses it.
            @Override
            protected void finalize() {
                statement.release();
            }
        });
    }


    @Override
    public Single<AccountEntity> getAccount() {
        final String _sql = "SELECT * FROM account LIMIT 1";
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(_sql, 0);
        // The callable runs once per subscription. An empty table ends the Single with
        // EmptyResultSetException instead of a value.
        return RxRoom.createSingle(new Callable<AccountEntity>() {
            @Override
            public AccountEntity call() throws Exception {
                final Cursor _cursor = DBUtil.query(AccountDaoImpl.this.database, statement, false, null);
                try {
                    // Column indexes are looked up by name because SELECT * takes its column order
                    // from the table definition; a missing column throws here.
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
                    final int _cursorIndexOfFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "first_name");
                    final int _cursorIndexOfLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "last_name");
                    final int _cursorIndexOfPhoneNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "phone_number");
                    final int _cursorIndexOfIsPhoneVerified = CursorUtil.getColumnIndexOrThrow(_cursor, "is_phone_verified");
                    final int _cursorIndexOfMarketingAllowed = CursorUtil.getColumnIndexOrThrow(_cursor, "marketing_allowed");
                    final AccountEntity _result;
                    // moveToFirst returns false on an empty result, which leaves _result null so
                    // the check below throws.
                    if (_cursor.moveToFirst()) {
                        final long _tmpId;
                        _tmpId = _cursor.getLong(_cursorIndexOfId);
                        final String _tmpEmail;
                        if (_cursor.isNull(_cursorIndexOfEmail)) {
                            _tmpEmail = null;
                        } else {
                            _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
                        }
                        final String _tmpFirstName;
                        if (_cursor.isNull(_cursorIndexOfFirstName)) {
                            _tmpFirstName = null;
                        } else {
                            _tmpFirstName = _cursor.getString(_cursorIndexOfFirstName);
                        }
                        final String _tmpLastName;
                        if (_cursor.isNull(_cursorIndexOfLastName)) {
                            _tmpLastName = null;
                        } else {
                            _tmpLastName = _cursor.getString(_cursorIndexOfLastName);
                        }
                        final String _tmpPhoneNumber;
                        if (_cursor.isNull(_cursorIndexOfPhoneNumber)) {
                            _tmpPhoneNumber = null;
                        } else {
                            _tmpPhoneNumber = _cursor.getString(_cursorIndexOfPhoneNumber);
                        }
                        final boolean _tmpIsPhoneVerified;
                        final int _tmp;
                        // Any nonzero stored integer reads as true, e.g. 1 gives true and 0 gives
                        // false.
                        _tmp = _cursor.getInt(_cursorIndexOfIsPhoneVerified);
                        _tmpIsPhoneVerified = _tmp != 0;
                        final boolean _tmpMarketingAllowed;
                        final int _tmp_1;
                        _tmp_1 = _cursor.getInt(_cursorIndexOfMarketingAllowed);
                        _tmpMarketingAllowed = _tmp_1 != 0;
                        _result = new AccountEntity(_tmpId,_tmpEmail,_tmpFirstName,_tmpLastName,_tmpPhoneNumber,_tmpIsPhoneVerified,_tmpMarketingAllowed);
                    } else {
                        _result = null;
                    }
                    if (_result==null) {
                        throw new EmptyResultSetException("Query returned empty result set: " + statement.getSql());
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            // As in observeLoginStates, the pooled query is released only when the callable is
            // garbage-collected.
            @Override
            protected void finalize() {
                statement.release();
            }
        });
    }

    @Override
    public void update(final AccountEntity account) {
        // Runs the interface's default update inside one transaction, so everything it writes
        // commits or rolls back as a unit.
        this.database.beginTransaction();
        try {
            AccountDao.super.update(account);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public void deleteAll() {
        this.database.assertNotSuspendingTransaction();
        // The statement is acquired before the transaction and released in finally after it ends,
        // so it returns to the shared pool even if the delete throws.
        final SupportSQLiteStatement _stmt = deleteAllStatement.acquire();
        this.database.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.deleteAllStatement.release(_stmt);
        }
    }

    /**
     * Returns an empty list because every account column is a long, String or boolean that is read
     * and bound directly, with no converter class.
     */
    public static List<Class<?>> requiredTypeConverters() {
        final List<Class<?>> converters = Collections.emptyList();
        return converters;
    }
}

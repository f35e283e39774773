/*
 * Implements PaymentMethodDao over Room for the payment_methods table. Each method's optional
 * credit card, enterprise account and business profile are flattened into nullable columns.
 * bindEntity writes those 13 columns for both insert and update. readEntity rebuilds the nested
 * objects from a cursor row, leaving a group null when its key columns are NULL. Reads return
 * RxJava Singles, or an Observable that queries again whenever the table changes. update suspends
 * through CoroutinesRoom. The other writes run on the caller's thread, each in its own
 * transaction, and the four prepared statements share one execute helper.
 */
package com.eldezo.driverApp.data.local.database.user;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EmptyResultSetException;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import unnamed.BusinessProfileEmbedded;
import unnamed.CreditCardEmbedded;
import unnamed.EnterpriseAccount;
import unnamed.PaymentMethodEntity;

public final class PaymentMethodDao_Impl implements PaymentMethodDao {
    private final RoomDatabase __db;

    private final EntityInsertionAdapter<PaymentMethodEntity> __insertionAdapterOfPaymentMethodEntity;

    private final EntityDeletionOrUpdateAdapter<PaymentMethodEntity> __updateAdapterOfPaymentMethodEntity;

    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    private final SharedSQLiteStatement __preparedStmtOfDeleteById;

    private final SharedSQLiteStatement __preparedStmtOfDeleteByKey;

    private final SharedSQLiteStatement __preparedStmtOfClearDefault;

    public PaymentMethodDao_Impl(final RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfPaymentMethodEntity = new EntityInsertionAdapter<PaymentMethodEntity>(__db) {
            @Override
            public String createQuery() {
                // OR REPLACE: a row that conflicts with a stored row on a key replaces it instead
                // of failing, so inserting an existing method overwrites it.
                return "INSERT OR REPLACE INTO `payment_methods` (`id`,`is_default`,`type`,`credit_card_last_4`,`credit_card_type`,`credit_card_expiration_month`,`credit_card_expiration_year`,`credit_card_postal_code`,`credit_card_label`,`enterprise_account_id`,`enterprise_account_name`,`business_profile_id`,`business_profile_email`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(final SupportSQLiteStatement statement, final PaymentMethodEntity entity) {
                bindEntity(statement, entity);
            }
        };
        this.__updateAdapterOfPaymentMethodEntity = new EntityDeletionOrUpdateAdapter<PaymentMethodEntity>(__db) {
            @Override
            public String createQuery() {
                // Parameter 14 is the WHERE id. bindEntity also binds the same entity's id as
                // parameter 1, so the matched row keeps its id while its other columns are
                // rewritten.
                return "UPDATE OR REPLACE `payment_methods` SET `id` = ?,`is_default` = ?,`type` = ?,`credit_card_last_4` = ?,`credit_card_type` = ?,`credit_card_expiration_month` = ?,`credit_card_expiration_year` = ?,`credit_card_postal_code` = ?,`credit_card_label` = ?,`enterprise_account_id` = ?,`enterprise_account_name` = ?,`business_profile_id` = ?,`business_profile_email` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(final SupportSQLiteStatement statement, final PaymentMethodEntity entity) {
                bindEntity(statement, entity);
                statement.bindString(14, entity.getId());
            }
        };
        this.__preparedStmtOfDeleteAll = statement(__db, "DELETE FROM payment_methods");
        this.__preparedStmtOfDeleteById = statement(__db, "DELETE FROM payment_methods WHERE id = ?");
        this.__preparedStmtOfDeleteByKey = statement(__db, "DELETE FROM payment_methods WHERE id = ?");
        // There is no WHERE clause, so every row's is_default becomes 0. Until some row is flagged
        // again, getDefault fails with EmptyResultSetException.
        this.__preparedStmtOfClearDefault = statement(__db, "UPDATE payment_methods SET is_default = 0");
    }

    /**
     * Wraps fixed SQL in its own SharedSQLiteStatement, so the compiled statement can be reused
     * across calls to that one field.
     */
    private static SharedSQLiteStatement statement(final RoomDatabase __db, final String sql) {
        return new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return sql;
            }
        };
    }

    /**
     * SupportSQLiteStatement has separate calls for NULL and for a value; this helper turns a null
     * string into SQL NULL.
     */
    private static void bindString(final SupportSQLiteStatement statement, final int index, final String value) {
        if (value == null) {
            statement.bindNull(index);
        } else {
            statement.bindString(index, value);
        }
    }

    /**
     * Takes a boxed Long so a missing value can be passed as null; a non-null value is unboxed for
     * bindLong.
     */
    private static void bindLong(final SupportSQLiteStatement statement, final int index, final Long value) {
        if (value == null) {
            statement.bindNull(index);
        } else {
            statement.bindLong(index, value);
        }
    }

    /**
     * Parameters 1 to 13 follow the column order of both the INSERT list and the UPDATE SET list,
     * which lets one binder serve both. Adding a column means changing both SQL strings and this
     * order together.
     */
    private static void bindEntity(final SupportSQLiteStatement statement, final PaymentMethodEntity entity) {
        statement.bindString(1, entity.getId());
        // is_default is stored as 1 or 0; getDefault looks for rows with 1.
        statement.bindLong(2, entity.isDefault() ? 1 : 0);
        statement.bindString(3, entity.getType());
        final CreditCardEmbedded card = entity.getCreditCard();
        // With no card, columns 4 to 9 are all NULL; readEntity checks columns 4 and 5 to decide
        // whether a card exists.
        bindString(statement, 4, card == null ? null : card.getLastFour());
        bindString(statement, 5, card == null ? null : card.getType());
        // The (long) cast makes each conditional a Long, which fits bindLong's boxed parameter;
        // without it, null and an int would give an Integer.
        bindLong(statement, 6, card == null ? null : (long) card.getExpirationMonth());
        bindLong(statement, 7, card == null ? null : (long) card.getExpirationYear());
        bindString(statement, 8, card == null ? null : card.getPostalCode());
        bindString(statement, 9, card == null ? null : card.getLabel());
        final EnterpriseAccount enterprise = entity.getEnterpriseAccount();
        // When the account or profile is missing, its id column is bound NULL, and readEntity uses
        // that id column alone to decide whether the object exists.
        bindLong(statement, 10, enterprise == null ? null : enterprise.getId());
        bindString(statement, 11, enterprise == null ? null : enterprise.getName());
        final BusinessProfileEmbedded profile = entity.getBusinessProfile();
        bindLong(statement, 12, profile == null ? null : profile.getId());
        bindString(statement, 13, profile == null ? null : profile.getEmail());
    }

    /**
     * Column indexes are looked up by name for each row, so the column order of SELECT * does not
     * matter; a missing column throws.
     */
    private static PaymentMethodEntity readEntity(final Cursor _cursor) {
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfIsDefault = CursorUtil.getColumnIndexOrThrow(_cursor, "is_default");
        final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
        final int _cursorIndexOfLastFour = CursorUtil.getColumnIndexOrThrow(_cursor, "credit_card_last_4");
        final int _cursorIndexOfCardType = CursorUtil.getColumnIndexOrThrow(_cursor, "credit_card_type");
        final int _cursorIndexOfMonth = CursorUtil.getColumnIndexOrThrow(_cursor, "credit_card_expiration_month");
        final int _cursorIndexOfYear = CursorUtil.getColumnIndexOrThrow(_cursor, "credit_card_expiration_year");
        final int _cursorIndexOfPostalCode = CursorUtil.getColumnIndexOrThrow(_cursor, "credit_card_postal_code");
        final int _cursorIndexOfLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "credit_card_label");
        final int _cursorIndexOfEnterpriseId = CursorUtil.getColumnIndexOrThrow(_cursor, "enterprise_account_id");
        final int _cursorIndexOfEnterpriseName = CursorUtil.getColumnIndexOrThrow(_cursor, "enterprise_account_name");
        final int _cursorIndexOfProfileId = CursorUtil.getColumnIndexOrThrow(_cursor, "business_profile_id");
        final int _cursorIndexOfProfileEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "business_profile_email");
        // A card counts as absent only when both last-four and card type are NULL. If either one
        // is set, the whole card is rebuilt from columns 4 to 9.
        final CreditCardEmbedded _tmpCreditCard = _cursor.isNull(_cursorIndexOfLastFour) && _cursor.isNull(_cursorIndexOfCardType)
                ? null : new CreditCardEmbedded(_cursor.getString(_cursorIndexOfLastFour), _cursor.getString(_cursorIndexOfCardType),
                _cursor.getInt(_cursorIndexOfMonth), _cursor.getInt(_cursorIndexOfYear),
                _cursor.getString(_cursorIndexOfPostalCode), _cursor.getString(_cursorIndexOfLabel));
        // The enterprise account and the business profile each depend on their id column alone: a
        // NULL id drops the object even if its name or email is stored.
        final EnterpriseAccount _tmpEnterpriseAccount = _cursor.isNull(_cursorIndexOfEnterpriseId) ? null
                : new EnterpriseAccount(_cursor.getLong(_cursorIndexOfEnterpriseId), _cursor.getString(_cursorIndexOfEnterpriseName));
        final BusinessProfileEmbedded _tmpBusinessProfile = _cursor.isNull(_cursorIndexOfProfileId) ? null
                : new BusinessProfileEmbedded(_cursor.getLong(_cursorIndexOfProfileId), _cursor.getString(_cursorIndexOfProfileEmail));
        return new PaymentMethodEntity(_cursor.getString(_cursorIndexOfId), _cursor.getInt(_cursorIndexOfIsDefault) != 0,
                _cursor.getString(_cursorIndexOfType), _tmpCreditCard, _tmpEnterpriseAccount, _tmpBusinessProfile);
    }

    /**
     * The statement is not released here, so it stays usable for every run, including each re-run
     * that observeAll triggers.
     */
    private Callable<List<PaymentMethodEntity>> listQuery(final RoomSQLiteQuery _statement) {
        return new Callable<List<PaymentMethodEntity>>() {
            @Override
            public List<PaymentMethodEntity> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // An empty table gives an empty list, not an error.
                    final List<PaymentMethodEntity> _result = new ArrayList<PaymentMethodEntity>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        _result.add(readEntity(_cursor));
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }
        };
    }

    /**
     * Reads only the first row. An empty result fails the Single with EmptyResultSetException, and
     * the message names the SQL.
     */
    private Single<PaymentMethodEntity> singleQuery(final RoomSQLiteQuery _statement) {
        return RxRoom.createSingle(new Callable<PaymentMethodEntity>() {
            @Override
            public PaymentMethodEntity call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    if (!_cursor.moveToFirst()) {
                        throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
                    }
                    return readEntity(_cursor);
                } finally {
                    _cursor.close();
                }
            }
        });
    }

    @Override
    public Single<List<PaymentMethodEntity>> getAll() {
        // Queries once for each subscription and emits the full list.
        return RxRoom.createSingle(listQuery(RoomSQLiteQuery.acquire("SELECT * FROM payment_methods", 0)));
    }

    @Override
    public Observable<List<PaymentMethodEntity>> observeAll() {
        // Runs the same query again and emits a fresh list whenever the invalidation tracker
        // reports a change to payment_methods; false means the query does not run inside a
        // transaction.
        return RxRoom.createObservable(__db, false, new String[] {"payment_methods"},
                listQuery(RoomSQLiteQuery.acquire("SELECT * FROM payment_methods", 0)));
    }

    @Override
    public Single<PaymentMethodEntity> getDefault() {
        // With no ORDER BY, LIMIT 1 picks whichever flagged row SQLite returns first. With no
        // flagged row, the Single fails.
        return singleQuery(RoomSQLiteQuery.acquire("SELECT * FROM payment_methods WHERE is_default = 1 LIMIT 1", 0));
    }

    @Override
    public Single<PaymentMethodEntity> getById(final String id) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM payment_methods WHERE id = ?", 1);
        // An id that matches no row fails the Single instead of emitting null.
        _statement.bindString(1, id);
        return singleQuery(_statement);
    }

    @Override
    public void insert(final PaymentMethodEntity method) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfPaymentMethodEntity.insert(method);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void insertAll(final List<PaymentMethodEntity> methods) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfPaymentMethodEntity.insert(methods);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Suspends the caller while CoroutinesRoom.execute runs the Callable; true marks it as
     * transactional work, and the Callable still opens its own transaction around the update.
     */
    @Override
    public Object update(final PaymentMethodEntity method, final Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                __db.beginTransaction();
                try {
                    // handle returns the number of rows changed, and that count is dropped here.
                    // Updating an id that is not stored changes nothing and still completes
                    // normally.
                    __updateAdapterOfPaymentMethodEntity.handle(method);
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }, $completion);
    }

    /**
     * Shared path for the four prepared statements. A null argument skips binding, which fits the
     * two statements that have no placeholder. The statement goes back to its holder in finally,
     * even if the SQL fails.
     */
    private void execute(final SharedSQLiteStatement statement, final String argument) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = statement.acquire();
        if (argument != null) {
            _stmt.bindString(1, argument);
        }
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            statement.release(_stmt);
        }
    }

    @Override
    public void deleteAll() {
        execute(__preparedStmtOfDeleteAll, null);
    }

    @Override
    public void deleteById(final String id) {
        execute(__preparedStmtOfDeleteById, id);
    }

    @Override
    public void deleteByKey(final String key) {
        execute(__preparedStmtOfDeleteByKey, key);
    }

    @Override
    public void clearDefault() {
        execute(__preparedStmtOfClearDefault, null);
    }

    @Override
    public void replaceAll(final List<PaymentMethodEntity> methods) {
        __db.beginTransaction();
        try {
            // The default replaceAll runs inside this transaction, so the writes it makes commit
            // together, or all roll back if it throws.
            PaymentMethodDao.super.replaceAll(methods);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}

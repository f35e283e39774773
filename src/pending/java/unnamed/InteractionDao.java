/*
 * Stores and reads PendingRecord rows in the Interaction table of a Room database, one column per
 * record property. insertAll writes whole rows. Rows are found by inputCode alone or by inputCode
 * with intent, or listed with getAll, and are later completed by two update methods keyed on
 * inputCode. Reads map every column back through the record's setters. Writes and updates each run
 * in their own transaction, so a failure leaves the table as it was. Statements are prepared once
 * per DAO and reused through acquire and release, so each call must hand its statement back.
 */
package unnamed;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

public final class InteractionDao implements InteractionStore {
    /**
     * The database that every query and transaction runs on; all prepared statements below are
     * tied to it.
     */
    private final RoomDatabase __db;

    /**
     * Builds and binds the full-row INSERT for PendingRecord; it is reused for each record passed
     * to insertAll.
     */
    private final EntityInsertionAdapter<PendingRecord> __insertionAdapterOfPendingRecord;

    /**
     * Reusable UPDATE that fills in the response and outcome columns of rows matched by inputCode
     * and intent.
     */
    private final SharedSQLiteStatement __preparedStmtOfUpdateResponse;

    /**
     * Reusable UPDATE that sets access type, response packet, outcome result and response
     * timestamp on every row with a given inputCode.
     */
    private final SharedSQLiteStatement __preparedStmtOfUpdateOutcomeByCode;

    public InteractionDao(RoomDatabase db) {
        this.__db = db;
        this.__insertionAdapterOfPendingRecord = new EntityInsertionAdapter<PendingRecord>(db) {
            @Override
            public String createQuery() {
                // nullif(?, 0) stores NULL instead of an id of 0, so a record whose id is 0 does
                // not write the literal 0 into id. OR ABORT makes a constraint clash fail this
                // statement with an exception, rather than skipping or replacing the row.
                return "INSERT OR ABORT INTO `Interaction`(`id`,`key`,`reason`,`siteId`,`nodeId`,`accessType`,`intent`,`sdkVersion`,`inputPacket`,`inputClientId`,`inputCode`,`inputSignature`,`inputCurrentTime`,`inputTimestamp`,`responsePacket`,`responseClientId`,`responseCode`,`responseSignature`,`responseTimestamp`,`outcomeResult`,`outcomeDetail`,`outcomeDuration`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, PendingRecord value) {
                // Parameter numbers follow the INSERT column list exactly, from 1 for id through
                // 22 for outcomeDuration. Adding or reordering a column means renumbering every
                // bind after it.
                stmt.bindLong(1, value.getId());
                // String columns go through bindNull when the getter returns null, so the row
                // holds a real NULL; bindString only ever receives non-null values.
                if (value.getKey() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getKey());
                }
                if (value.getReason() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getReason());
                }
                // siteId and nodeId are bound as longs with no null branch, unlike the string
                // columns around them.
                stmt.bindLong(4, value.getSiteId());
                stmt.bindLong(5, value.getNodeId());
                if (value.getAccessType() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getAccessType());
                }
                if (value.getIntent() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getIntent());
                }
                if (value.getSdkVersion() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getSdkVersion());
                }
                if (value.getInputPacket() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getInputPacket());
                }
                if (value.getInputClientId() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getInputClientId());
                }
                if (value.getInputCode() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.getInputCode());
                }
                if (value.getInputSignature() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.getInputSignature());
                }
                // Both input times are written as plain longs at positions 13 and 14, between
                // inputSignature and responsePacket.
                stmt.bindLong(13, value.getInputCurrentTime());
                stmt.bindLong(14, value.getInputTimestamp());
                if (value.getResponsePacket() == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindString(15, value.getResponsePacket());
                }
                if (value.getResponseClientId() == null) {
                    stmt.bindNull(16);
                } else {
                    stmt.bindString(16, value.getResponseClientId());
                }
                if (value.getResponseCode() == null) {
                    stmt.bindNull(17);
                } else {
                    stmt.bindString(17, value.getResponseCode());
                }
                if (value.getResponseSignature() == null) {
                    stmt.bindNull(18);
                } else {
                    stmt.bindString(18, value.getResponseSignature());
                }
                // responseTimestamp at 19 and outcomeDuration at 22 are the other numeric slots;
                // the update methods later rewrite these same columns.
                stmt.bindLong(19, value.getResponseTimestamp());
                if (value.getOutcomeResult() == null) {
                    stmt.bindNull(20);
                } else {
                    stmt.bindString(20, value.getOutcomeResult());
                }
                if (value.getOutcomeDetail() == null) {
                    stmt.bindNull(21);
                } else {
                    stmt.bindString(21, value.getOutcomeDetail());
                }
                stmt.bindLong(22, value.getOutcomeDuration());
            }
        };
        // Built but never kept or used by this DAO.
        new SharedSQLiteStatement(db) {
            @Override
            public String createQuery() {
                return "DELETE FROM Interaction WHERE inputCode = ? AND intent = ?";
            }
        };
        new SharedSQLiteStatement(db) {
            @Override
            public String createQuery() {
                return "DELETE FROM Interaction WHERE inputCode = ?";
            }
        };
        // Its ten placeholders take the SET values first (1 to 8), then the two WHERE keys (9 for
        // inputCode, 10 for intent); updateResponse binds in that order.
        this.__preparedStmtOfUpdateResponse = new SharedSQLiteStatement(db) {
            @Override
            public String createQuery() {
                return "UPDATE Interaction SET responsePacket = ?, responseClientId = ?, responseCode = ?, responseSignature = ?, responseTimestamp = ?, outcomeResult = ?, outcomeDetail = ?, outcomeDuration = ? WHERE inputCode = ? AND intent = ?";
            }
        };
        // Five placeholders: four SET values, then inputCode at 5 in the WHERE clause.
        this.__preparedStmtOfUpdateOutcomeByCode = new SharedSQLiteStatement(db) {
            @Override
            public String createQuery() {
                return "UPDATE Interaction SET accessType = ?, responsePacket = ?, outcomeResult = ?, responseTimestamp = ? WHERE inputCode = ?";
            }
        };
        new SharedSQLiteStatement(db) {
            @Override
            public String createQuery() {
                return "UPDATE Interaction SET outcomeResult = ?, outcomeDetail = ? WHERE inputCode = ?";
            }
        };
    }

    /**
     * All records go into one transaction, so with OR ABORT a single failing record rolls back the
     * whole batch. If three records are inserted and the second clashes, none of them is stored.
     */
    @Override
    public void insertAll(PendingRecord... records) {
        // Room's check, run before any work, that this blocking call is not made while a
        // suspending transaction is active.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfPendingRecord.insert(records);
            // Marked successful only after every insert has returned; if insert throws, this line
            // is skipped and endTransaction rolls back.
            __db.setTransactionSuccessful();
        } finally {
            // Runs on both paths, committing or rolling back, so the transaction never stays open.
            __db.endTransaction();
        }
    }

    /**
     * Returns the first row whose inputCode equals code, or null when none does.
     */
    @Override
    public PendingRecord findByInputCode(String code) {
        final String _sql = "SELECT * FROM Interaction WHERE inputCode = ?";
        // Takes a pooled query object sized for one argument; it must be released in the finally
        // block below.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null code is bound as NULL, and inputCode = NULL is never true in SQL, so the query
        // then finds no row and the method returns null.
        if (code == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, code);
        }
        __db.assertNotSuspendingTransaction();
        // Opens the cursor; from here on the finally block closes it and releases the statement,
        // even when column lookup or mapping throws.
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
            // Column indexes are looked up by name once, before any row is read; a missing column
            // throws IllegalArgumentException instead of reading the wrong slot.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key");
            final int _cursorIndexOfReason = CursorUtil.getColumnIndexOrThrow(_cursor, "reason");
            final int _cursorIndexOfSiteId = CursorUtil.getColumnIndexOrThrow(_cursor, "siteId");
            final int _cursorIndexOfNodeId = CursorUtil.getColumnIndexOrThrow(_cursor, "nodeId");
            final int _cursorIndexOfAccessType = CursorUtil.getColumnIndexOrThrow(_cursor, "accessType");
            final int _cursorIndexOfIntent = CursorUtil.getColumnIndexOrThrow(_cursor, "intent");
            final int _cursorIndexOfSdkVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "sdkVersion");
            final int _cursorIndexOfInputPacket = CursorUtil.getColumnIndexOrThrow(_cursor, "inputPacket");
            final int _cursorIndexOfInputClientId = CursorUtil.getColumnIndexOrThrow(_cursor, "inputClientId");
            final int _cursorIndexOfInputCode = CursorUtil.getColumnIndexOrThrow(_cursor, "inputCode");
            final int _cursorIndexOfInputSignature = CursorUtil.getColumnIndexOrThrow(_cursor, "inputSignature");
            final int _cursorIndexOfInputCurrentTime = CursorUtil.getColumnIndexOrThrow(_cursor, "inputCurrentTime");
            final int _cursorIndexOfInputTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "inputTimestamp");
            final int _cursorIndexOfResponsePacket = CursorUtil.getColumnIndexOrThrow(_cursor, "responsePacket");
            final int _cursorIndexOfResponseClientId = CursorUtil.getColumnIndexOrThrow(_cursor, "responseClientId");
            final int _cursorIndexOfResponseCode = CursorUtil.getColumnIndexOrThrow(_cursor, "responseCode");
            final int _cursorIndexOfResponseSignature = CursorUtil.getColumnIndexOrThrow(_cursor, "responseSignature");
            final int _cursorIndexOfResponseTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "responseTimestamp");
            final int _cursorIndexOfOutcomeResult = CursorUtil.getColumnIndexOrThrow(_cursor, "outcomeResult");
            final int _cursorIndexOfOutcomeDetail = CursorUtil.getColumnIndexOrThrow(_cursor, "outcomeDetail");
            final int _cursorIndexOfOutcomeDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "outcomeDuration");
            final PendingRecord _result;
            // Only the first matching row is mapped; if several rows share this inputCode the rest
            // are ignored, and an empty cursor gives null.
            if (_cursor.moveToFirst()) {
                _result = new PendingRecord();
                // id, siteId and nodeId are read with getInt, and the three time columns and
                // outcomeDuration with getLong; string columns come back null where NULL is
                // stored.
                _result.setId(_cursor.getInt(_cursorIndexOfId));
                _result.setKey(_cursor.getString(_cursorIndexOfKey));
                _result.setReason(_cursor.getString(_cursorIndexOfReason));
                _result.setSiteId(_cursor.getInt(_cursorIndexOfSiteId));
                _result.setNodeId(_cursor.getInt(_cursorIndexOfNodeId));
                _result.setAccessType(_cursor.getString(_cursorIndexOfAccessType));
                _result.setIntent(_cursor.getString(_cursorIndexOfIntent));
                _result.setSdkVersion(_cursor.getString(_cursorIndexOfSdkVersion));
                _result.setInputPacket(_cursor.getString(_cursorIndexOfInputPacket));
                _result.setInputClientId(_cursor.getString(_cursorIndexOfInputClientId));
                _result.setInputCode(_cursor.getString(_cursorIndexOfInputCode));
                _result.setInputSignature(_cursor.getString(_cursorIndexOfInputSignature));
                _result.setInputCurrentTime(_cursor.getLong(_cursorIndexOfInputCurrentTime));
                _result.setInputTimestamp(_cursor.getLong(_cursorIndexOfInputTimestamp));
                _result.setResponsePacket(_cursor.getString(_cursorIndexOfResponsePacket));
                _result.setResponseClientId(_cursor.getString(_cursorIndexOfResponseClientId));
                _result.setResponseCode(_cursor.getString(_cursorIndexOfResponseCode));
                _result.setResponseSignature(_cursor.getString(_cursorIndexOfResponseSignature));
                _result.setResponseTimestamp(_cursor.getLong(_cursorIndexOfResponseTimestamp));
                _result.setOutcomeResult(_cursor.getString(_cursorIndexOfOutcomeResult));
                _result.setOutcomeDetail(_cursor.getString(_cursorIndexOfOutcomeDetail));
                _result.setOutcomeDuration(_cursor.getLong(_cursorIndexOfOutcomeDuration));
            } else {
                _result = null;
            }
            return _result;
        } finally {
            // The cursor is closed before the statement is released, and both are returned on
            // success, on a null result and on an exception.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Same as findByInputCode but limited to rows matching both inputCode and intent; returns the
     * first match or null.
     */
    @Override
    public PendingRecord findByInputCodeAndIntent(String code, String intent) {
        final String _sql = "SELECT * FROM Interaction WHERE inputCode = ? AND intent = ?";
        // Two arguments, bound in the order of the WHERE clause: 1 for inputCode and 2 for intent.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        if (code == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, code);
        }
        _argIndex = 2;
        // If either code or intent is null, the comparison with NULL never holds, so no row
        // matches and the result is null.
        if (intent == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, intent);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key");
            final int _cursorIndexOfReason = CursorUtil.getColumnIndexOrThrow(_cursor, "reason");
            final int _cursorIndexOfSiteId = CursorUtil.getColumnIndexOrThrow(_cursor, "siteId");
            final int _cursorIndexOfNodeId = CursorUtil.getColumnIndexOrThrow(_cursor, "nodeId");
            final int _cursorIndexOfAccessType = CursorUtil.getColumnIndexOrThrow(_cursor, "accessType");
            final int _cursorIndexOfIntent = CursorUtil.getColumnIndexOrThrow(_cursor, "intent");
            final int _cursorIndexOfSdkVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "sdkVersion");
            final int _cursorIndexOfInputPacket = CursorUtil.getColumnIndexOrThrow(_cursor, "inputPacket");
            final int _cursorIndexOfInputClientId = CursorUtil.getColumnIndexOrThrow(_cursor, "inputClientId");
            final int _cursorIndexOfInputCode = CursorUtil.getColumnIndexOrThrow(_cursor, "inputCode");
            final int _cursorIndexOfInputSignature = CursorUtil.getColumnIndexOrThrow(_cursor, "inputSignature");
            final int _cursorIndexOfInputCurrentTime = CursorUtil.getColumnIndexOrThrow(_cursor, "inputCurrentTime");
            final int _cursorIndexOfInputTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "inputTimestamp");
            final int _cursorIndexOfResponsePacket = CursorUtil.getColumnIndexOrThrow(_cursor, "responsePacket");
            final int _cursorIndexOfResponseClientId = CursorUtil.getColumnIndexOrThrow(_cursor, "responseClientId");
            final int _cursorIndexOfResponseCode = CursorUtil.getColumnIndexOrThrow(_cursor, "responseCode");
            final int _cursorIndexOfResponseSignature = CursorUtil.getColumnIndexOrThrow(_cursor, "responseSignature");
            final int _cursorIndexOfResponseTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "responseTimestamp");
            final int _cursorIndexOfOutcomeResult = CursorUtil.getColumnIndexOrThrow(_cursor, "outcomeResult");
            final int _cursorIndexOfOutcomeDetail = CursorUtil.getColumnIndexOrThrow(_cursor, "outcomeDetail");
            final int _cursorIndexOfOutcomeDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "outcomeDuration");
            final PendingRecord _result;
            // As in the single-key lookup, any rows beyond the first are left unread.
            if (_cursor.moveToFirst()) {
                _result = new PendingRecord();
                _result.setId(_cursor.getInt(_cursorIndexOfId));
                _result.setKey(_cursor.getString(_cursorIndexOfKey));
                _result.setReason(_cursor.getString(_cursorIndexOfReason));
                _result.setSiteId(_cursor.getInt(_cursorIndexOfSiteId));
                _result.setNodeId(_cursor.getInt(_cursorIndexOfNodeId));
                _result.setAccessType(_cursor.getString(_cursorIndexOfAccessType));
                _result.setIntent(_cursor.getString(_cursorIndexOfIntent));
                _result.setSdkVersion(_cursor.getString(_cursorIndexOfSdkVersion));
                _result.setInputPacket(_cursor.getString(_cursorIndexOfInputPacket));
                _result.setInputClientId(_cursor.getString(_cursorIndexOfInputClientId));
                _result.setInputCode(_cursor.getString(_cursorIndexOfInputCode));
                _result.setInputSignature(_cursor.getString(_cursorIndexOfInputSignature));
                _result.setInputCurrentTime(_cursor.getLong(_cursorIndexOfInputCurrentTime));
                _result.setInputTimestamp(_cursor.getLong(_cursorIndexOfInputTimestamp));
                _result.setResponsePacket(_cursor.getString(_cursorIndexOfResponsePacket));
                _result.setResponseClientId(_cursor.getString(_cursorIndexOfResponseClientId));
                _result.setResponseCode(_cursor.getString(_cursorIndexOfResponseCode));
                _result.setResponseSignature(_cursor.getString(_cursorIndexOfResponseSignature));
                _result.setResponseTimestamp(_cursor.getLong(_cursorIndexOfResponseTimestamp));
                _result.setOutcomeResult(_cursor.getString(_cursorIndexOfOutcomeResult));
                _result.setOutcomeDetail(_cursor.getString(_cursorIndexOfOutcomeDetail));
                _result.setOutcomeDuration(_cursor.getLong(_cursorIndexOfOutcomeDuration));
            } else {
                _result = null;
            }
            return _result;
        } finally {
            // Resources go back in the same order as in the other lookups, whether a record or
            // null is returned.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns every row of the table as a new list, in whatever order the database yields them; an
     * empty table gives an empty list, not null.
     */
    @Override
    public List<PendingRecord> getAll() {
        final String _sql = "SELECT * FROM Interaction";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key");
            final int _cursorIndexOfReason = CursorUtil.getColumnIndexOrThrow(_cursor, "reason");
            final int _cursorIndexOfSiteId = CursorUtil.getColumnIndexOrThrow(_cursor, "siteId");
            final int _cursorIndexOfNodeId = CursorUtil.getColumnIndexOrThrow(_cursor, "nodeId");
            final int _cursorIndexOfAccessType = CursorUtil.getColumnIndexOrThrow(_cursor, "accessType");
            final int _cursorIndexOfIntent = CursorUtil.getColumnIndexOrThrow(_cursor, "intent");
            final int _cursorIndexOfSdkVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "sdkVersion");
            final int _cursorIndexOfInputPacket = CursorUtil.getColumnIndexOrThrow(_cursor, "inputPacket");
            final int _cursorIndexOfInputClientId = CursorUtil.getColumnIndexOrThrow(_cursor, "inputClientId");
            final int _cursorIndexOfInputCode = CursorUtil.getColumnIndexOrThrow(_cursor, "inputCode");
            final int _cursorIndexOfInputSignature = CursorUtil.getColumnIndexOrThrow(_cursor, "inputSignature");
            final int _cursorIndexOfInputCurrentTime = CursorUtil.getColumnIndexOrThrow(_cursor, "inputCurrentTime");
            final int _cursorIndexOfInputTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "inputTimestamp");
            final int _cursorIndexOfResponsePacket = CursorUtil.getColumnIndexOrThrow(_cursor, "responsePacket");
            final int _cursorIndexOfResponseClientId = CursorUtil.getColumnIndexOrThrow(_cursor, "responseClientId");
            final int _cursorIndexOfResponseCode = CursorUtil.getColumnIndexOrThrow(_cursor, "responseCode");
            final int _cursorIndexOfResponseSignature = CursorUtil.getColumnIndexOrThrow(_cursor, "responseSignature");
            final int _cursorIndexOfResponseTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "responseTimestamp");
            final int _cursorIndexOfOutcomeResult = CursorUtil.getColumnIndexOrThrow(_cursor, "outcomeResult");
            final int _cursorIndexOfOutcomeDetail = CursorUtil.getColumnIndexOrThrow(_cursor, "outcomeDetail");
            final int _cursorIndexOfOutcomeDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "outcomeDuration");
            // Presized to the cursor's row count, so adding rows does not make the list grow
            // again.
            final List<PendingRecord> _result = new ArrayList<PendingRecord>(_cursor.getCount());
            // The cursor starts before the first row, so moveToNext both advances it and ends the
            // loop after the last row.
            while (_cursor.moveToNext()) {
                final PendingRecord _item;
                // Each row gets a fresh record, filled by the same setter sequence as in the
                // single lookups.
                _item = new PendingRecord();
                _item.setId(_cursor.getInt(_cursorIndexOfId));
                _item.setKey(_cursor.getString(_cursorIndexOfKey));
                _item.setReason(_cursor.getString(_cursorIndexOfReason));
                _item.setSiteId(_cursor.getInt(_cursorIndexOfSiteId));
                _item.setNodeId(_cursor.getInt(_cursorIndexOfNodeId));
                _item.setAccessType(_cursor.getString(_cursorIndexOfAccessType));
                _item.setIntent(_cursor.getString(_cursorIndexOfIntent));
                _item.setSdkVersion(_cursor.getString(_cursorIndexOfSdkVersion));
                _item.setInputPacket(_cursor.getString(_cursorIndexOfInputPacket));
                _item.setInputClientId(_cursor.getString(_cursorIndexOfInputClientId));
                _item.setInputCode(_cursor.getString(_cursorIndexOfInputCode));
                _item.setInputSignature(_cursor.getString(_cursorIndexOfInputSignature));
                _item.setInputCurrentTime(_cursor.getLong(_cursorIndexOfInputCurrentTime));
                _item.setInputTimestamp(_cursor.getLong(_cursorIndexOfInputTimestamp));
                _item.setResponsePacket(_cursor.getString(_cursorIndexOfResponsePacket));
                _item.setResponseClientId(_cursor.getString(_cursorIndexOfResponseClientId));
                _item.setResponseCode(_cursor.getString(_cursorIndexOfResponseCode));
                _item.setResponseSignature(_cursor.getString(_cursorIndexOfResponseSignature));
                _item.setResponseTimestamp(_cursor.getLong(_cursorIndexOfResponseTimestamp));
                _item.setOutcomeResult(_cursor.getString(_cursorIndexOfOutcomeResult));
                _item.setOutcomeDetail(_cursor.getString(_cursorIndexOfOutcomeDetail));
                _item.setOutcomeDuration(_cursor.getLong(_cursorIndexOfOutcomeDuration));
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Completes every row matching both inputCode and intent with the response fields and outcome.
     * The SQL takes the parameters in a different order from the argument list, so packet binds to
     * 1 and inputCode to 9.
     */
    @Override
    public void updateResponse(String inputCode, String intent, String packet,
            String clientId, String responseCode, String signature, long timestamp,
            String result, String detail, long duration) {
        __db.assertNotSuspendingTransaction();
        // Borrows the shared prepared statement; it is returned in the finally block so the next
        // caller can reuse it.
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateResponse.acquire();
        int _argIndex = 1;
        // A null string becomes SQL NULL in the matching column, clearing any earlier value there.
        if (packet == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, packet);
        }
        _argIndex = 2;
        if (clientId == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, clientId);
        }
        _argIndex = 3;
        if (responseCode == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, responseCode);
        }
        _argIndex = 4;
        if (signature == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, signature);
        }
        // timestamp and duration are primitive longs bound as given, so 0 is stored as 0 rather
        // than NULL.
        _argIndex = 5;
        _stmt.bindLong(_argIndex, timestamp);
        _argIndex = 6;
        if (result == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, result);
        }
        _argIndex = 7;
        if (detail == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, detail);
        }
        _argIndex = 8;
        _stmt.bindLong(_argIndex, duration);
        // The WHERE keys are bound last; a null inputCode or intent makes the WHERE clause match
        // nothing, so no row changes.
        _argIndex = 9;
        if (inputCode == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, inputCode);
        }
        _argIndex = 10;
        if (intent == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, intent);
        }
        // Binding happens before the transaction opens; only the execution itself is wrapped.
        __db.beginTransaction();
        try {
            // The count of changed rows is not checked, so an update that matches no row still
            // finishes normally.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            // Released after endTransaction, so the statement is handed back whether the update
            // committed or threw.
            __preparedStmtOfUpdateResponse.release(_stmt);
        }
    }

    /**
     * Sets accessType, responsePacket, outcomeResult and responseTimestamp on every row with this
     * inputCode, whatever its intent. For example, two rows that share a code but have different
     * intents both change.
     */
    @Override
    public void updateAccessAndOutcome(String inputCode, String accessType, String responsePacket,
            String outcomeResult, long timestamp) {
        __db.assertNotSuspendingTransaction();
        // Uses the second shared statement, whose five placeholders are bound 1 to 5 below.
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateOutcomeByCode.acquire();
        int _argIndex = 1;
        // As in updateResponse, each null string writes NULL into its column.
        if (accessType == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, accessType);
        }
        _argIndex = 2;
        if (responsePacket == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, responsePacket);
        }
        _argIndex = 3;
        if (outcomeResult == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, outcomeResult);
        }
        _argIndex = 4;
        // The timestamp goes into responseTimestamp, the same column updateResponse writes, so
        // whichever of the two runs later wins.
        _stmt.bindLong(_argIndex, timestamp);
        _argIndex = 5;
        // inputCode is bound last, at 5; a null value matches no row.
        if (inputCode == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, inputCode);
        }
        __db.beginTransaction();
        try {
            // Runs in its own transaction, which is committed only if no exception is thrown.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            // Handed back after the transaction ends, on success or failure.
            __preparedStmtOfUpdateOutcomeByCode.release(_stmt);
        }
    }
}

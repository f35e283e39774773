/*
 * Stores and reads analytics events in the SQLite `events` table through Room's runtime helpers,
 * implementing AnalyticsDao. The constructor builds two prepared-statement adapters: one inserts
 * or replaces a row, the other deletes a row by id. Both write methods run their adapter inside a
 * database transaction. Reads go through RxJava: getLatestEvents returns a Single that queries on
 * subscription and rebuilds each row into a CachedTrackingEvent, while getCount returns a Flowable
 * that re-runs its count when Room reports the events table changed.
 */
package com.ixlarix.android.baseapp.analytics.database;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.ixlarix.android.baseapp.analytics.CachedTrackingEvent;
import com.ixlarix.android.baseapp.analytics.TrackingEvent;
import com.ixlarix.android.baseapp.analytics.TrackingProperty;

import io.reactivex.Flowable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import unnamed.AnalyticsDao;
import unnamed.PropertyConverter;

/**
 * Room-style data access for the `events` table. Each CachedTrackingEvent is one row: its id plus a
 * TrackingEvent spread flat over columns 2 to 11.
 */
public final class EventDao implements AnalyticsDao {
    /**
     * Used by both insert and read, so the properties column holds whatever propertiesToString
     * produces and is parsed back only through stringToProperties.
     */
    private final PropertyConverter propertyConverter = new PropertyConverter();
    private final RoomDatabase database;
    private final EntityInsertionAdapter<CachedTrackingEvent> insertionAdapterOfCachedTrackingEvent;
    /**
     * Binds only the id, so deletion matches rows by id alone and the other fields of the passed
     * records play no part.
     */
    private final EntityDeletionOrUpdateAdapter<CachedTrackingEvent> deletionAdapterOfCachedTrackingEvent;

    public EventDao(RoomDatabase database) {
        this.database = database;
        insertionAdapterOfCachedTrackingEvent = new EntityInsertionAdapter<CachedTrackingEvent>(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, CachedTrackingEvent record) {
                statement.bindLong(1, record.getId());
                TrackingEvent event = record.getTrackingEvent();
                // A null embedded event writes NULL into every event column (2 to 11); the reader
                // turns a row with all of those NULL back into a null event, so the null survives
                // a round trip.
                if (event != null) {
                    if (event.getAnalyticsId() == null) {
                        statement.bindNull(2);
                    } else {
                        statement.bindString(2, event.getAnalyticsId());
                    }
                    if (event.getClientId() == null) {
                        statement.bindNull(3);
                    } else {
                        statement.bindString(3, event.getClientId());
                    }
                    if (event.getUuid() == null) {
                        statement.bindNull(4);
                    } else {
                        statement.bindString(4, event.getUuid());
                    }
                    if (event.getEventName() == null) {
                        statement.bindNull(5);
                    } else {
                        statement.bindString(5, event.getEventName());
                    }
                    if (event.getPageName() == null) {
                        statement.bindNull(6);
                    } else {
                        statement.bindString(6, event.getPageName());
                    }
                    if (event.getPageType() == null) {
                        statement.bindNull(7);
                    } else {
                        statement.bindString(7, event.getPageType());
                    }
                    if (event.getObjectName() == null) {
                        statement.bindNull(8);
                    } else {
                        statement.bindString(8, event.getObjectName());
                    }
                    if (event.getObjectType() == null) {
                        statement.bindNull(9);
                    } else {
                        statement.bindString(9, event.getObjectType());
                    }
                    // The whole property list is stored as one string; a null result from the
                    // converter is written as SQL NULL.
                    String properties = EventDao.this.propertyConverter.propertiesToString(event.getProperties());
                    if (properties == null) {
                        statement.bindNull(10);
                    } else {
                        statement.bindString(10, properties);
                    }
                    // Bound with bindLong whenever the event exists; only the null-event branch
                    // makes this column NULL.
                    statement.bindLong(11, event.getTimestamp());
                } else {
                    statement.bindNull(2);
                    statement.bindNull(3);
                    statement.bindNull(4);
                    statement.bindNull(5);
                    statement.bindNull(6);
                    statement.bindNull(7);
                    statement.bindNull(8);
                    statement.bindNull(9);
                    statement.bindNull(10);
                    statement.bindNull(11);
                }
            }

            @Override
            public String createQuery() {
                // nullif(?, 0) maps an id of 0 to NULL, so a record built with id 0 is written
                // without an explicit 0 key. OR REPLACE means a row that collides on a unique
                // constraint, such as an existing id, is replaced by the new values instead of the
                // insert failing.
                return "INSERT OR REPLACE INTO `events` (`id`,`analytics_id`,`client_id`,`Page_uuid`,`event_name`,`page_name`,`page_type`,`name`,`type`,`properties`,`timestamp`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)";
            }
        };
        deletionAdapterOfCachedTrackingEvent = new EntityDeletionOrUpdateAdapter<CachedTrackingEvent>(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, CachedTrackingEvent record) {
                statement.bindLong(1, record.getId());
            }

            @Override
            public String createQuery() {
                return "DELETE FROM `events` WHERE `id` = ?";
            }
        };
    }

    /**
     * Returns an empty list because no Room type converters are registered; property conversion is
     * done by hand in the adapter and the reader.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public Single<List<CachedTrackingEvent>> getLatestEvents(int limit) {
        // The statement comes from Room's shared pool with one argument slot and is handed back in
        // finalize below. With no ORDER BY, rows come in SQLite's scan order: limit 20 on a 50-row
        // table yields at most 20 events, and limit 0 yields an empty list.
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM events LIMIT ?", 1);
        statement.bindLong(1, limit);
        // The query runs inside call() when the Single is subscribed, not when this method is
        // invoked; an exception thrown in call() reaches the subscriber as an error.
        return RxRoom.createSingle(new Callable<List<CachedTrackingEvent>>() {
            @Override
            public List<CachedTrackingEvent> call() throws Exception {
                Cursor cursor = DBUtil.query(EventDao.this.database, statement, false, null);
                List<CachedTrackingEvent> result;
                try {
                    // Column positions are looked up once before the loop; a missing column
                    // throws, and the finally block still closes the cursor.
                    int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int analyticsIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "analytics_id");
                    int clientIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "client_id");
                    int uuidIndex = CursorUtil.getColumnIndexOrThrow(cursor, "Page_uuid");
                    int eventNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "event_name");
                    int pageNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "page_name");
                    int pageTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "page_type");
                    int objectNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
                    int objectTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "type");
                    int propertiesIndex = CursorUtil.getColumnIndexOrThrow(cursor, "properties");
                    int timestampIndex = CursorUtil.getColumnIndexOrThrow(cursor, "timestamp");
                    result = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        int id = cursor.getInt(idIndex);
                        TrackingEvent event;
                        // The embedded event is null when all of its columns are null
                        if (cursor.isNull(analyticsIdIndex) && cursor.isNull(clientIdIndex) && cursor.isNull(uuidIndex)
                                && cursor.isNull(eventNameIndex) && cursor.isNull(pageNameIndex)
                                && cursor.isNull(pageTypeIndex) && cursor.isNull(objectNameIndex)
                                && cursor.isNull(objectTypeIndex) && cursor.isNull(propertiesIndex)
                                && cursor.isNull(timestampIndex)) {
                            event = null;
                        } else {
                            String analyticsId = cursor.isNull(analyticsIdIndex) ? null : cursor.getString(analyticsIdIndex);
                            String clientId = cursor.isNull(clientIdIndex) ? null : cursor.getString(clientIdIndex);
                            String uuid = cursor.isNull(uuidIndex) ? null : cursor.getString(uuidIndex);
                            String eventName = cursor.isNull(eventNameIndex) ? null : cursor.getString(eventNameIndex);
                            String pageName = cursor.isNull(pageNameIndex) ? null : cursor.getString(pageNameIndex);
                            String pageType = cursor.isNull(pageTypeIndex) ? null : cursor.getString(pageTypeIndex);
                            String objectName = cursor.isNull(objectNameIndex) ? null : cursor.getString(objectNameIndex);
                            String objectType = cursor.isNull(objectTypeIndex) ? null : cursor.getString(objectTypeIndex);
                            String propertiesJson = cursor.isNull(propertiesIndex) ? null : cursor.getString(propertiesIndex);
                            // A NULL properties column is passed to the converter as null, and the
                            // list that comes back is whatever stringToProperties returns for it.
                            List<TrackingProperty> properties = EventDao.this.propertyConverter.stringToProperties(propertiesJson);
                            long timestamp = cursor.getLong(timestampIndex);
                            event = new TrackingEvent(analyticsId, clientId, uuid, eventName, pageName, pageType,
                                    objectName, objectType, properties, timestamp);
                        }
                        result.add(new CachedTrackingEvent(id, event));
                    }
                } finally {
                    cursor.close();
                }
                return result;
            }

            @Override
            protected void finalize() {
                // Returns the pooled statement once this callable is collected; until then every
                // subscription reuses the same bound statement.
                statement.release();
            }
        });
    }

    @Override
    public void insertEvent(CachedTrackingEvent event) {
        // Room's check that this blocking call is not made from inside a suspending transaction.
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            insertionAdapterOfCachedTrackingEvent.insert(event);
            // Without marking success, endTransaction rolls the insert back, which is what happens
            // when insert() throws.
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void deleteEvents(List<CachedTrackingEvent> events) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // Runs the delete once per record; all deletes commit together, or none do if one
            // throws. An empty list commits an empty transaction, and a duplicate record simply
            // deletes nothing the second time.
            deletionAdapterOfCachedTrackingEvent.handleMultiple(events);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public Flowable<Integer> getCount() {
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM events", 0);
        // Registers the query with Room's invalidation tracker for the events table, so each later
        // insert or delete on that table re-runs call() and emits the new count.
        return RxRoom.createFlowable(this.database, false, new String[]{"events"}, new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                Cursor cursor = DBUtil.query(EventDao.this.database, statement, false, null);
                try {
                    // Yields the COUNT(*) value from column 0, or null when the cursor has no row
                    // or the value is NULL.
                    return cursor.moveToFirst() && !cursor.isNull(0) ? Integer.valueOf(cursor.getInt(0)) : null;
                } finally {
                    cursor.close();
                }
            }

            @Override
            protected void finalize() {
                // Same pooled-statement release as in getLatestEvents, tied to the lifetime of
                // this callable.
                statement.release();
            }
        });
    }
}

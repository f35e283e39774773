/*
 * Stores and reads Site rows through Room, and assembles each queried site with its barriers and
 * each barrier with its beacons. Each write runs inside its own transaction. insert goes through
 * an insertion adapter, deleteAll and deleteById reuse shared statements that are acquired and
 * released per call, and deleteByIds compiles a statement sized to its list. querySites runs one
 * transaction that also covers the nested loadBarriers and loadBeacons queries, so all three
 * levels read the same database state. Relations are matched by key: a site's siteId selects
 * Barrier rows, and a barrier's id selects Beacon rows.
 */
package unnamed;

import android.database.Cursor;

import androidx.collection.LongSparseArray;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class SiteDao implements SiteDataSource {
  private final RoomDatabase __db;

  // Holds the Site INSERT statement and the binding of an entity's fields to its six parameters;
  // insert reuses it on every call.
  private final EntityInsertionAdapter<Site> __insertionAdapterOfSite;

  // Shared statements are acquired per call and must be released after use so that later calls can
  // reuse the compiled statement.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  public SiteDao(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSite = new EntityInsertionAdapter<Site>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) stores NULL in place of an id of 0. OR ABORT makes a constraint conflict
        // fail the statement with an exception rather than replace or skip the row.
        return "INSERT OR ABORT INTO `Site`(`id`,`siteId`,`isOperational`,`maximumCapacity`,`name`,`timestamp`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(final DbStatement statement, final Site entity) {
        statement.bindLong(1, entity.getId());
        statement.bindLong(2, entity.getSiteId());
        // The boolean is stored as an integer, 1 for true and 0 for false, which matches the != 0
        // test used when querySites reads it back.
        final int _tmp = entity.isOperational() ? 1 : 0;
        statement.bindLong(3, _tmp);
        statement.bindLong(4, entity.getMaximumCapacity());
        // Name and timestamp may be null and are then bound as SQL NULL; the other fields are
        // always bound with bindLong.
        if (entity.getName() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getName());
        }
        if (entity.getTimestamp() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getTimestamp());
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM Site";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM Site WHERE id = ?";
        return _query;
      }
    };
  }

  @Override
  public void insert(final Site site) {
    // Runs the insert in its own transaction. If the adapter throws, setTransactionSuccessful is
    // skipped and endTransaction rolls the write back.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfSite.insert(site);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The statement is taken before the transaction begins and handed back in the finally block
    // after it ends, so it is released even when the delete fails.
    final DbStatement _stmt = __preparedStmtOfDeleteAll.acquire();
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
  public void deleteById(final Integer id) {
    __db.assertNotSuspendingTransaction();
    final DbStatement _stmt = __preparedStmtOfDeleteById.acquire();
    // A null id is bound as NULL. Since id = NULL is never true in SQL, such a call deletes no
    // rows.
    if (id == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindLong(1, id);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteById.release(_stmt);
    }
  }

  @Override
  public void deleteByIds(final List<Integer> ids) {
    __db.assertNotSuspendingTransaction();
    // Unlike the single-id delete, this SQL depends on the list length, so it is built and
    // compiled on every call. For ids [4, 7] the IN list gets two placeholders, bound to 4 and 7
    // at indexes 1 and 2. ids must not be null, since its size is read first.
    final StringBuilder _stringBuilder = SqlStrings.newStringBuilder();
    _stringBuilder.append("DELETE FROM Site WHERE id IN (");
    final int _inputSize = ids.size();
    SqlStrings.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final DbStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    for (Integer _item : ids) {
      // A null element is bound as NULL and matches no row, but it still takes a placeholder so
      // that indexes stay aligned with the list.
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<SiteWithBarriers> querySites(final String name, final List<Integer> ids) {
    // The first parameter only tests whether name is null and is never compared with the name
    // column. A null name makes the left side true, so every operational site is returned whatever
    // ids holds. Any non-null name limits the result to sites whose id is in ids.
    final StringBuilder _stringBuilder = SqlStrings.newStringBuilder();
    _stringBuilder.append("SELECT * FROM Site WHERE (");
    _stringBuilder.append("?");
    _stringBuilder.append(" is null or id IN (");
    final int _inputSize = ids.size();
    SqlStrings.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")) and isOperational = 1");
    final String _sql = _stringBuilder.toString();
    // There is one slot for name plus one per id. For example, name "a" with ids [3, 5] gives
    // three arguments: "a" at index 1, 3 at index 2 and 5 at index 3.
    final int _argCount = 1 + _inputSize;
    final BoundQuery _statement = BoundQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    if (name == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, name);
    }
    _argIndex = 2;
    for (Integer _item : ids) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    __db.assertNotSuspendingTransaction();
    // The transaction spans this query and the nested barrier and beacon queries. It is marked
    // successful only after the result list is fully built, and the cursor and statement are
    // released before endTransaction runs.
    __db.beginTransaction();
    try {
      final Cursor _cursor = DbQueries.query(__db, _statement, true);
      try {
        final int _cursorIndexOfId = CursorColumns.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfSiteId = CursorColumns.getColumnIndexOrThrow(_cursor, "siteId");
        final int _cursorIndexOfIsOperational = CursorColumns.getColumnIndexOrThrow(_cursor, "isOperational");
        final int _cursorIndexOfMaximumCapacity = CursorColumns.getColumnIndexOrThrow(_cursor, "maximumCapacity");
        final int _cursorIndexOfName = CursorColumns.getColumnIndexOrThrow(_cursor, "name");
        final int _cursorIndexOfTimestamp = CursorColumns.getColumnIndexOrThrow(_cursor, "timestamp");
        // First pass: records each distinct non-null siteId as a key with an empty list, so that
        // one barrier query can cover every site in the result.
        final LongSparseArray<ArrayList<BarrierWithBeacons>> _collectionBarriers = new LongSparseArray<ArrayList<BarrierWithBeacons>>();
        while (_cursor.moveToNext()) {
          if (!_cursor.isNull(_cursorIndexOfSiteId)) {
            final long _tmpKey = _cursor.getLong(_cursorIndexOfSiteId);
            ArrayList<BarrierWithBeacons> _tmpBarriersCollection = (ArrayList<BarrierWithBeacons>) _collectionBarriers.get(_tmpKey);
            if (_tmpBarriersCollection == null) {
              _tmpBarriersCollection = new ArrayList<BarrierWithBeacons>();
              _collectionBarriers.put(_tmpKey, _tmpBarriersCollection);
            }
          }
        }
        // Rewinds to before the first row so that the second loop starts again from row one once
        // loadBarriers has filled the lists.
        _cursor.moveToPosition(-1);
        loadBarriers(_collectionBarriers);
        final List<SiteWithBarriers> _result = new ArrayList<SiteWithBarriers>(_cursor.getCount());
        while (_cursor.moveToNext()) {
          final Site _tmpSite;
          // A Site object is built unless every column of the row is NULL. In that case the item
          // keeps a null site but still gets a barrier list.
          final boolean _tmp_1 = _cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfSiteId) && _cursor.isNull(_cursorIndexOfIsOperational) && _cursor.isNull(_cursorIndexOfMaximumCapacity) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfTimestamp);
          if (_tmp_1) {
            _tmpSite = null;
          } else {
            _tmpSite = new Site();
            _tmpSite.setId(_cursor.getInt(_cursorIndexOfId));
            _tmpSite.setSiteId(_cursor.getInt(_cursorIndexOfSiteId));
            final boolean _tmpIsOperational;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsOperational);
            _tmpIsOperational = _tmp_2 != 0;
            _tmpSite.setOperational(_tmpIsOperational);
            _tmpSite.setMaximumCapacity(_cursor.getInt(_cursorIndexOfMaximumCapacity));
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpSite.setName(null);
            } else {
              _tmpSite.setName(_cursor.getString(_cursorIndexOfName));
            }
            if (_cursor.isNull(_cursorIndexOfTimestamp)) {
              _tmpSite.setTimestamp(null);
            } else {
              _tmpSite.setTimestamp(_cursor.getString(_cursorIndexOfTimestamp));
            }
          }
          // Sites that share a siteId receive the same list instance from the map. A null siteId,
          // or a key with no list, gets a new empty list, so barriers is never null.
          ArrayList<BarrierWithBeacons> _tmpBarriersCollection_1;
          if (!_cursor.isNull(_cursorIndexOfSiteId)) {
            final long _tmpKey_1 = _cursor.getLong(_cursorIndexOfSiteId);
            _tmpBarriersCollection_1 = _collectionBarriers.get(_tmpKey_1);
          } else {
            _tmpBarriersCollection_1 = null;
          }
          if (_tmpBarriersCollection_1 == null) {
            _tmpBarriersCollection_1 = new ArrayList<BarrierWithBeacons>();
          }
          final SiteWithBarriers _item_1 = new SiteWithBarriers();
          _item_1.site = _tmpSite;
          _item_1.barriers = _tmpBarriersCollection_1;
          _result.add(_item_1);
        }
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  // Fills each list in map, keyed by site id, with the barriers whose siteId matches, each
  // carrying its beacons. Keys with no matching barrier keep their empty list.
  private void loadBarriers(final LongSparseArray<ArrayList<BarrierWithBeacons>> map) {
    if (map.isEmpty()) {
      return;
    }
    // Large key sets are queried in chunks of 999 bound parameters.
    if (map.size() > 999) {
      LongSparseArray<ArrayList<BarrierWithBeacons>> _tmpInnerMap = new LongSparseArray<ArrayList<BarrierWithBeacons>>(999);
      int _tmpKeyIndex = 0;
      int _tmpIndex = 0;
      final int _limit = map.size();
      // For 2500 keys this makes recursive calls with 999, 999 and 502 keys. The chunks hold the
      // caller's own list objects, so results land in map without any copying back.
      while (_tmpKeyIndex < _limit) {
        _tmpInnerMap.put(map.keyAt(_tmpKeyIndex), map.valueAt(_tmpKeyIndex));
        _tmpKeyIndex++;
        _tmpIndex++;
        if (_tmpIndex == 999) {
          loadBarriers(_tmpInnerMap);
          _tmpInnerMap = new LongSparseArray<ArrayList<BarrierWithBeacons>>(999);
          _tmpIndex = 0;
        }
      }
      if (_tmpIndex > 0) {
        loadBarriers(_tmpInnerMap);
      }
      return;
    }
    final StringBuilder _stringBuilder = SqlStrings.newStringBuilder();
    _stringBuilder.append("SELECT `id`,`bluetoothId`,`name`,`siteId`,`accessType`,`communicationMethod`,`loopDetection`,`preAuthCommand`,`isOnlineOnly`,`isOfflineOnly`,`preAuthEnabled`,`rssiThreshold` FROM `Barrier` WHERE `siteId` IN (");
    final int _inputSize = map.size();
    SqlStrings.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final BoundQuery _stmt = BoundQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (int i = 0; i < map.size(); i++) {
      _stmt.bindLong(_argIndex, map.keyAt(i));
      _argIndex++;
    }
    // No transaction is opened here; when this is called from querySites, the caller's transaction
    // covers this query.
    final Cursor _cursor = DbQueries.query(__db, _stmt, true);
    try {
      final int _itemKeyIndex = CursorColumns.getColumnIndex(_cursor, "siteId");
      // If the result has no siteId column, rows cannot be matched to sites, so the method returns
      // and every list stays empty.
      if (_itemKeyIndex == -1) {
        return;
      }
      final int _cursorIndexOfId = CursorColumns.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfBluetoothId = CursorColumns.getColumnIndexOrThrow(_cursor, "bluetoothId");
      final int _cursorIndexOfName = CursorColumns.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfSiteId = CursorColumns.getColumnIndexOrThrow(_cursor, "siteId");
      final int _cursorIndexOfAccessType = CursorColumns.getColumnIndexOrThrow(_cursor, "accessType");
      final int _cursorIndexOfCommunicationMethod = CursorColumns.getColumnIndexOrThrow(_cursor, "communicationMethod");
      final int _cursorIndexOfLoopDetection = CursorColumns.getColumnIndexOrThrow(_cursor, "loopDetection");
      final int _cursorIndexOfPreAuthCommand = CursorColumns.getColumnIndexOrThrow(_cursor, "preAuthCommand");
      final int _cursorIndexOfIsOnlineOnly = CursorColumns.getColumnIndexOrThrow(_cursor, "isOnlineOnly");
      final int _cursorIndexOfIsOfflineOnly = CursorColumns.getColumnIndexOrThrow(_cursor, "isOfflineOnly");
      final int _cursorIndexOfPreAuthEnabled = CursorColumns.getColumnIndexOrThrow(_cursor, "preAuthEnabled");
      final int _cursorIndexOfRssiThreshold = CursorColumns.getColumnIndexOrThrow(_cursor, "rssiThreshold");
      // Collects each distinct barrier id before any barrier is built, so that a single
      // loadBeacons call can fetch beacons for all of them.
      final LongSparseArray<ArrayList<Beacon>> _collectionBeacons = new LongSparseArray<ArrayList<Beacon>>();
      while (_cursor.moveToNext()) {
        if (!_cursor.isNull(_cursorIndexOfId)) {
          final long _tmpKey = _cursor.getLong(_cursorIndexOfId);
          ArrayList<Beacon> _tmpBeaconsCollection = (ArrayList<Beacon>) _collectionBeacons.get(_tmpKey);
          if (_tmpBeaconsCollection == null) {
            _tmpBeaconsCollection = new ArrayList<Beacon>();
            _collectionBeacons.put(_tmpKey, _tmpBeaconsCollection);
          }
        }
      }
      // Rewinds so that the building pass re-reads the rows from the start after the beacon lists
      // are filled.
      _cursor.moveToPosition(-1);
      loadBeacons(_collectionBeacons);
      while (_cursor.moveToNext()) {
        if (!_cursor.isNull(_itemKeyIndex)) {
          final long _tmpKey_1 = _cursor.getLong(_itemKeyIndex);
          final ArrayList<BarrierWithBeacons> _tmpRelation = map.get(_tmpKey_1);
          // A row whose siteId is not a key in map is skipped.
          if (_tmpRelation != null) {
            final FrictionFreeLocationsModel _tmpBarrier;
            // The barrier is null only when all twelve selected columns are NULL, and a
            // BarrierWithBeacons is still added for that row.
            final boolean _tmp_1 = _cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfBluetoothId) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfSiteId) && _cursor.isNull(_cursorIndexOfAccessType) && _cursor.isNull(_cursorIndexOfCommunicationMethod) && _cursor.isNull(_cursorIndexOfLoopDetection) && _cursor.isNull(_cursorIndexOfPreAuthCommand) && _cursor.isNull(_cursorIndexOfIsOnlineOnly) && _cursor.isNull(_cursorIndexOfIsOfflineOnly) && _cursor.isNull(_cursorIndexOfPreAuthEnabled) && _cursor.isNull(_cursorIndexOfRssiThreshold);
            if (_tmp_1) {
              _tmpBarrier = null;
            } else {
              _tmpBarrier = new FrictionFreeLocationsModel();
              _tmpBarrier.setId(_cursor.getInt(_cursorIndexOfId));
              if (_cursor.isNull(_cursorIndexOfBluetoothId)) {
                _tmpBarrier.setBluetoothId(null);
              } else {
                _tmpBarrier.setBluetoothId(_cursor.getString(_cursorIndexOfBluetoothId));
              }
              if (_cursor.isNull(_cursorIndexOfName)) {
                _tmpBarrier.setName(null);
              } else {
                _tmpBarrier.setName(_cursor.getString(_cursorIndexOfName));
              }
              _tmpBarrier.setSiteId(_cursor.getInt(_cursorIndexOfSiteId));
              if (_cursor.isNull(_cursorIndexOfAccessType)) {
                _tmpBarrier.setAccessType(null);
              } else {
                _tmpBarrier.setAccessType(_cursor.getString(_cursorIndexOfAccessType));
              }
              if (_cursor.isNull(_cursorIndexOfCommunicationMethod)) {
                _tmpBarrier.setCommunicationMethod(null);
              } else {
                _tmpBarrier.setCommunicationMethod(_cursor.getString(_cursorIndexOfCommunicationMethod));
              }
              // Flags stored as integers become true for any non-zero value, so 2 reads as true
              // just as 1 does.
              final boolean _tmpLoopDetection;
              final int _tmp_2;
              _tmp_2 = _cursor.getInt(_cursorIndexOfLoopDetection);
              _tmpLoopDetection = _tmp_2 != 0;
              _tmpBarrier.setLoopDetection(_tmpLoopDetection);
              final boolean _tmpPreAuthCommand;
              final int _tmp_3;
              _tmp_3 = _cursor.getInt(_cursorIndexOfPreAuthCommand);
              _tmpPreAuthCommand = _tmp_3 != 0;
              _tmpBarrier.setPreAuthCommand(_tmpPreAuthCommand);
              final boolean _tmpIsOnlineOnly;
              final int _tmp_4;
              _tmp_4 = _cursor.getInt(_cursorIndexOfIsOnlineOnly);
              _tmpIsOnlineOnly = _tmp_4 != 0;
              _tmpBarrier.setOnlineOnly(_tmpIsOnlineOnly);
              final boolean _tmpIsOfflineOnly;
              final int _tmp_5;
              _tmp_5 = _cursor.getInt(_cursorIndexOfIsOfflineOnly);
              _tmpIsOfflineOnly = _tmp_5 != 0;
              _tmpBarrier.setOfflineOnly(_tmpIsOfflineOnly);
              final boolean _tmpPreAuthEnabled;
              final int _tmp_6;
              _tmp_6 = _cursor.getInt(_cursorIndexOfPreAuthEnabled);
              _tmpPreAuthEnabled = _tmp_6 != 0;
              _tmpBarrier.setPreAuthEnabled(_tmpPreAuthEnabled);
              // rssiThreshold stays null when the column is NULL rather than falling back to a
              // default number.
              final Integer _tmpRssiThreshold;
              if (_cursor.isNull(_cursorIndexOfRssiThreshold)) {
                _tmpRssiThreshold = null;
              } else {
                _tmpRssiThreshold = _cursor.getInt(_cursorIndexOfRssiThreshold);
              }
              _tmpBarrier.setRssiThreshold(_tmpRssiThreshold);
            }
            ArrayList<Beacon> _tmpBeaconsCollection_1;
            // Barriers with the same id share one beacon list. A null or unmatched id gets a new
            // empty list, so beacons is never null.
            if (!_cursor.isNull(_cursorIndexOfId)) {
              final long _tmpKey_2 = _cursor.getLong(_cursorIndexOfId);
              _tmpBeaconsCollection_1 = _collectionBeacons.get(_tmpKey_2);
            } else {
              _tmpBeaconsCollection_1 = null;
            }
            if (_tmpBeaconsCollection_1 == null) {
              _tmpBeaconsCollection_1 = new ArrayList<Beacon>();
            }
            final BarrierWithBeacons _item = new BarrierWithBeacons();
            _item.barrier = _tmpBarrier;
            _item.beacons = _tmpBeaconsCollection_1;
            _tmpRelation.add(_item);
          }
        }
      }
    } finally {
      _cursor.close();
    }
  }

  // Uses the same chunking and key-matching scheme as loadBarriers, one level down: each list in
  // map, keyed by barrier id, receives the beacons whose barrierId matches.
  private void loadBeacons(final LongSparseArray<ArrayList<Beacon>> map) {
    if (map.isEmpty()) {
      return;
    }
    // Large key sets are queried in chunks of 999 bound parameters.
    if (map.size() > 999) {
      LongSparseArray<ArrayList<Beacon>> _tmpInnerMap = new LongSparseArray<ArrayList<Beacon>>(999);
      int _tmpKeyIndex = 0;
      int _tmpIndex = 0;
      final int _limit = map.size();
      while (_tmpKeyIndex < _limit) {
        _tmpInnerMap.put(map.keyAt(_tmpKeyIndex), map.valueAt(_tmpKeyIndex));
        _tmpKeyIndex++;
        _tmpIndex++;
        if (_tmpIndex == 999) {
          loadBeacons(_tmpInnerMap);
          _tmpInnerMap = new LongSparseArray<ArrayList<Beacon>>(999);
          _tmpIndex = 0;
        }
      }
      if (_tmpIndex > 0) {
        loadBeacons(_tmpInnerMap);
      }
      return;
    }
    final StringBuilder _stringBuilder = SqlStrings.newStringBuilder();
    _stringBuilder.append("SELECT `bluetoothId`,`barrierId`,`rssiThreshold` FROM `Beacon` WHERE `barrierId` IN (");
    final int _inputSize = map.size();
    SqlStrings.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final BoundQuery _stmt = BoundQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (int i = 0; i < map.size(); i++) {
      _stmt.bindLong(_argIndex, map.keyAt(i));
      _argIndex++;
    }
    final Cursor _cursor = DbQueries.query(__db, _stmt, false);
    try {
      final int _itemKeyIndex = CursorColumns.getColumnIndex(_cursor, "barrierId");
      // Without a barrierId column the rows cannot be matched, so every list stays empty.
      if (_itemKeyIndex == -1) {
        return;
      }
      final int _cursorIndexOfBluetoothId = CursorColumns.getColumnIndexOrThrow(_cursor, "bluetoothId");
      final int _cursorIndexOfBarrierId = CursorColumns.getColumnIndexOrThrow(_cursor, "barrierId");
      final int _cursorIndexOfRssiThreshold = CursorColumns.getColumnIndexOrThrow(_cursor, "rssiThreshold");
      while (_cursor.moveToNext()) {
        if (!_cursor.isNull(_itemKeyIndex)) {
          final long _tmpKey = _cursor.getLong(_itemKeyIndex);
          final ArrayList<Beacon> _tmpRelation = map.get(_tmpKey);
          if (_tmpRelation != null) {
            final Beacon _item;
            // Unlike sites and barriers, a beacon is built for every matching row, with no
            // all-NULL check.
            _item = new Beacon();
            if (_cursor.isNull(_cursorIndexOfBluetoothId)) {
              _item.setBluetoothId(null);
            } else {
              _item.setBluetoothId(_cursor.getString(_cursorIndexOfBluetoothId));
            }
            _item.setBarrierId(_cursor.getInt(_cursorIndexOfBarrierId));
            final Integer _tmpRssiThreshold;
            if (_cursor.isNull(_cursorIndexOfRssiThreshold)) {
              _tmpRssiThreshold = null;
            } else {
              _tmpRssiThreshold = _cursor.getInt(_cursorIndexOfRssiThreshold);
            }
            _item.setRssiThreshold(_tmpRssiThreshold);
            _tmpRelation.add(_item);
          }
        }
      }
    } finally {
      _cursor.close();
    }
  }
}

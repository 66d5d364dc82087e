/*
 * Room implementation of UserDao. Insert and update each run in their own transaction through Room
 * adapters. getUser reads just one row and returns null on an empty table, which AdBlockManager
 * answers by inserting a fresh row.
 */
package app.ads.interstitial.db;

import android.database.Cursor;

import app.model.stats.CounterRecord;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collections;
import java.util.List;

/**
 * Room access to the User table; the blockTHRU column maps to timestamp.
 */
@SuppressWarnings("unchecked")
public final class UserDaoImpl implements UserDao {
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<CounterRecord> __insertionAdapterOfCounterRecord;

  public final EntityDeletionOrUpdateAdapter<CounterRecord> __updateAdapterOfCounterRecord;

  public UserDaoImpl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCounterRecord = new EntityInsertionAdapter<CounterRecord>(__db) {
      @Override
      public String createQuery() {
        // nullif turns an id of 0 into NULL so the database assigns the key; timestamp goes to the
        // blockTHRU column.
        return "INSERT OR ABORT INTO `User` (`id`,`blockCounter`,`blockTHRU`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement stmt, final CounterRecord value) {
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.blockCounter);
        if (value.timestamp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.timestamp);
        }
      }
    };
    this.__updateAdapterOfCounterRecord = new EntityDeletionOrUpdateAdapter<CounterRecord>(__db) {
      @Override
      public String createQuery() {
        // The row is matched by id, bound again as the fourth argument; if no row has that id,
        // nothing changes.
        return "UPDATE OR ABORT `User` SET `id` = ?,`blockCounter` = ?,`blockTHRU` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement stmt, final CounterRecord value) {
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.blockCounter);
        if (value.timestamp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.timestamp);
        }
        stmt.bindLong(4, value.id);
      }
    };
  }

  @Override
  public void updateUser(final CounterRecord user) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The count of changed rows returned by handle is not used.
      __updateAdapterOfCounterRecord.handle(user);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertUser(final CounterRecord user) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfCounterRecord.insert(user);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public CounterRecord getUser() {
    // There is no ORDER BY, so if several rows exist SQLite decides which one is returned.
    final String _sql = "Select * From User Limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfBlockCounter = CursorUtil.getColumnIndexOrThrow(_cursor, "blockCounter");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "blockTHRU");
      final CounterRecord _result;
      // moveToFirst is false on an empty table, which yields null.
      if (_cursor.moveToFirst()) {
        _result = new CounterRecord();
        _result.id = _cursor.getInt(_cursorIndexOfId);
        _result.blockCounter = _cursor.getInt(_cursorIndexOfBlockCounter);
        if (_cursor.isNull(_cursorIndexOfTimestamp)) {
          _result.timestamp = null;
        } else {
          _result.timestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        }
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * The entity needs no type converters, so this is an empty list.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}

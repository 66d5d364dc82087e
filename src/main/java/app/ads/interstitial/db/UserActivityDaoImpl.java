/*
 * Room implementation of UserActivityDao over the UserActivity table. insertActivity writes one
 * TimedCounter through an insertion adapter inside a transaction. getRecentActivities maps each
 * cursor row back into a new TimedCounter.
 */
package app.ads.interstitial.db;

import android.database.Cursor;

import app.model.stats.TimedCounter;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings("unchecked")
public final class UserActivityDaoImpl implements UserActivityDao {
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<TimedCounter> __insertionAdapterOfTimedCounter;

  public UserActivityDaoImpl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTimedCounter = new EntityInsertionAdapter<TimedCounter>(__db) {
      @Override
      public String createQuery() {
        // nullif turns an id of 0 into NULL so the database assigns the key.
        return "INSERT OR ABORT INTO `UserActivity` (`id`,`timeStamp`) VALUES (nullif(?, 0),?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement stmt, final TimedCounter value) {
        stmt.bindLong(1, value.id);
        // A null timestamp is stored as SQL NULL instead of being unboxed.
        if (value.timestamp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.timestamp);
        }
      }
    };
  }

  @Override
  public void insertActivity(final TimedCounter activity) {
    // If insert throws, for example on an ABORT conflict, endTransaction in finally rolls back
    // because setTransactionSuccessful was never reached.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfTimedCounter.insert(activity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<TimedCounter> getRecentActivities() {
    // Returns the first twenty rows in ascending timeStamp order; an empty table gives an empty
    // list, never null.
    final String _sql = "Select * From UserActivity ORDER BY timeStamp ASC LIMIT 20";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timeStamp");
      // The cursor count is only the starting capacity; rows are added as the cursor advances.
      final List<TimedCounter> _result = new ArrayList<TimedCounter>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final TimedCounter _item;
        _item = new TimedCounter();
        _item.id = _cursor.getInt(_cursorIndexOfId);
        if (_cursor.isNull(_cursorIndexOfTimestamp)) {
          _item.timestamp = null;
        } else {
          _item.timestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the statement released even if a column lookup throws.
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

/*
 * Stores and reads the hidden channels for each profile in a Room database. Writes are suspending
 * calls: CoroutinesRoom.execute runs each one inside an explicit transaction and resumes the
 * caller with the result. The two per-profile reads return Flows that run their query again and
 * emit a new list whenever the hidden_channels table changes. The insertion adapter and the shared
 * DELETE statement are built once in the constructor and used by every call. Rows are turned back
 * into HiddenChannelEntity by finding each column's index by name and passing the fields to the
 * constructor in order.
 */
package com.alleren.iptv.data.db.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.annotation.NonNull;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.alleren.iptv.data.db.entity.HiddenChannelEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

@SuppressWarnings({"unchecked", "deprecation"})
public final class HiddenChannelDao_Impl implements HiddenChannelDao {
  // Every operation runs against this database. It also provides the transactions, and the change
  // tracking that makes the Flows emit again.
  private final RoomDatabase db;

  private final EntityInsertionAdapter<HiddenChannelEntity> insertionAdapter;

  // One DELETE statement used by all delete calls; each use must acquire it and then release it.
  private final SharedSQLiteStatement preparedStmtOfDelete;

  public HiddenChannelDao_Impl(@NonNull final RoomDatabase db) {
    this.db = db;
    this.insertionAdapter = new EntityInsertionAdapter<HiddenChannelEntity>(db) {
      @Override
      @NonNull
      protected String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL so SQLite assigns a new id, while any nonzero id
        // is kept. OR REPLACE then overwrites any row it conflicts with. Example: an entity with
        // id 0 becomes a new row; one with id 7 replaces row 7.
        return "INSERT OR REPLACE INTO `hidden_channels` (`id`,`profileId`,`channelId`,`channelName`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final HiddenChannelEntity entity) {
        // Bind positions 1 to 4 must follow the column order in the INSERT above.
        statement.bindLong(1, entity.getId());
        statement.bindLong(2, entity.getProfileId());
        statement.bindString(3, entity.getChannelId());
        statement.bindString(4, entity.getChannelName());
      }
    };
    this.preparedStmtOfDelete = new SharedSQLiteStatement(db) {
      @Override
      @NonNull
      public String createQuery() {
        // Matches on profile and channel together, so the same channel hidden under another
        // profile stays hidden there.
        final String _query = "DELETE FROM hidden_channels WHERE profileId = ? AND channelId = ?";
        return _query;
      }
    };
  }

  @Override
  public Object insert(final HiddenChannelEntity entity, final Continuation<? super Long> $completion) {
    // The true flag runs the callable in a transaction; its return value resumes the suspended
    // caller.
    return CoroutinesRoom.execute(db, true, new Callable<Long>() {
      @Override
      @NonNull
      public Long call() throws Exception {
        db.beginTransaction();
        try {
          // Returns the row id SQLite reports for the row just written, whether it was new or a
          // replacement.
          final Long _result = insertionAdapter.insertAndReturnId(entity);
          // Without this mark, endTransaction rolls the write back; the same rollback happens if
          // insertAndReturnId throws.
          db.setTransactionSuccessful();
          return _result;
        } finally {
          db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object delete(final long profileId, final String channelId,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // Arguments are bound before the transaction opens. The outer finally releases the
        // statement even when the delete fails, so later calls can acquire it again.
        final SupportSQLiteStatement _stmt = preparedStmtOfDelete.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, profileId);
        _argIndex = 2;
        _stmt.bindString(_argIndex, channelId);
        try {
          db.beginTransaction();
          try {
            // The count of deleted rows is thrown away, so removing a pair that was never hidden
            // still completes without error.
            _stmt.executeUpdateDelete();
            db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            db.endTransaction();
          }
        } finally {
          preparedStmtOfDelete.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Flow<List<HiddenChannelEntity>> getByProfile(final long profileId) {
    // profileId is bound once here, so every time the Flow emits again it queries the same
    // profile. Results are sorted by channelName, ascending.
    final String _sql = "SELECT * FROM hidden_channels WHERE profileId = ? ORDER BY channelName ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, profileId);
    // false means the query runs without a transaction. Listing hidden_channels makes every change
    // to that table trigger a fresh query and a fresh list.
    return CoroutinesRoom.createFlow(db, false, new String[] {"hidden_channels"}, new Callable<List<HiddenChannelEntity>>() {
      @Override
      @NonNull
      public List<HiddenChannelEntity> call() throws Exception {
        // Each emission opens a new cursor; the finally closes it even if mapping throws.
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          // Columns are found by name, so their order in SELECT * does not matter; a missing
          // column throws.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfProfileId = CursorUtil.getColumnIndexOrThrow(_cursor, "profileId");
          final int _cursorIndexOfChannelId = CursorUtil.getColumnIndexOrThrow(_cursor, "channelId");
          final int _cursorIndexOfChannelName = CursorUtil.getColumnIndexOrThrow(_cursor, "channelName");
          // Sized to the row count. A profile with no hidden channels emits an empty list, not
          // null.
          final List<HiddenChannelEntity> _result = new ArrayList<HiddenChannelEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final HiddenChannelEntity _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final long _tmpProfileId;
            _tmpProfileId = _cursor.getLong(_cursorIndexOfProfileId);
            final String _tmpChannelId;
            _tmpChannelId = _cursor.getString(_cursorIndexOfChannelId);
            final String _tmpChannelName;
            _tmpChannelName = _cursor.getString(_cursorIndexOfChannelName);
            _item = new HiddenChannelEntity(_tmpId,_tmpProfileId,_tmpChannelId,_tmpChannelName);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The Flow may run the query many times, so the bound statement goes back to the pool only
        // when this callable is finalized.
        _statement.release();
      }
    });
  }

  @Override
  public Flow<List<String>> getIdsByProfile(final long profileId) {
    // There is no ORDER BY, so the ids come back in whatever order SQLite returns them.
    final String _sql = "SELECT channelId FROM hidden_channels WHERE profileId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, profileId);
    return CoroutinesRoom.createFlow(db, false, new String[] {"hidden_channels"}, new Callable<List<String>>() {
      @Override
      @NonNull
      public List<String> call() throws Exception {
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          final List<String> _result = new ArrayList<String>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final String _item;
            // Index 0 is channelId, the only column selected.
            _item = _cursor.getString(0);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Object getAll(final Continuation<? super List<HiddenChannelEntity>> $completion) {
    final String _sql = "SELECT * FROM hidden_channels ORDER BY channelName ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Cancelling the calling coroutine triggers this signal, which can stop the running query.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // A one-time read that spans all profiles, unlike the per-profile Flows above.
    return CoroutinesRoom.execute(db, false, _cancellationSignal, new Callable<List<HiddenChannelEntity>>() {
      @Override
      @NonNull
      public List<HiddenChannelEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfProfileId = CursorUtil.getColumnIndexOrThrow(_cursor, "profileId");
          final int _cursorIndexOfChannelId = CursorUtil.getColumnIndexOrThrow(_cursor, "channelId");
          final int _cursorIndexOfChannelName = CursorUtil.getColumnIndexOrThrow(_cursor, "channelName");
          final List<HiddenChannelEntity> _result = new ArrayList<HiddenChannelEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final HiddenChannelEntity _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final long _tmpProfileId;
            _tmpProfileId = _cursor.getLong(_cursorIndexOfProfileId);
            final String _tmpChannelId;
            _tmpChannelId = _cursor.getString(_cursorIndexOfChannelId);
            final String _tmpChannelName;
            _tmpChannelName = _cursor.getString(_cursorIndexOfChannelName);
            _item = new HiddenChannelEntity(_tmpId,_tmpProfileId,_tmpChannelId,_tmpChannelName);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          // This statement runs only once, so it is released as soon as its single run finishes.
          _statement.release();
        }
      }
    }, $completion);
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // No type converters are needed, because every column maps to a long or a String.
    return Collections.emptyList();
  }
}

/*
 * Manages the restricted_categories rows for each profile through suspending calls. insertAll
 * writes a batch in one transaction. One shared DELETE clears all of a profile's rows, and another
 * removes one category from one profile. getByProfile loads a profile's rows once. Writes run in a
 * transaction through CoroutinesRoom.execute; the read runs without one but can be cancelled. The
 * adapter and both shared statements are built once in the constructor, and each statement is
 * acquired and released around every use.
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

import com.alleren.iptv.data.db.entity.RestrictedCategoryEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

@SuppressWarnings({"unchecked", "deprecation"})
public final class RestrictedCategoryDao_Impl implements RestrictedCategoryDao {
  private final RoomDatabase db;

  private final EntityInsertionAdapter<RestrictedCategoryEntity> insertionAdapter;

  // Removes all of one profile's categories with a single statement.
  private final SharedSQLiteStatement preparedStmtOfDeleteByProfile;

  // Removes one category from one profile; other profiles with the same categoryId keep theirs.
  private final SharedSQLiteStatement preparedStmtOfDeleteByCategory;

  public RestrictedCategoryDao_Impl(@NonNull final RoomDatabase db) {
    this.db = db;
    this.insertionAdapter = new EntityInsertionAdapter<RestrictedCategoryEntity>(db) {
      @Override
      @NonNull
      protected String createQuery() {
        // With nullif(?, 0), entities with id 0 get new ids, and entities with a nonzero id
        // overwrite their row. Sending back rows that were loaded earlier therefore does not
        // duplicate them.
        return "INSERT OR REPLACE INTO `restricted_categories` (`id`,`profileId`,`categoryId`,`categoryName`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final RestrictedCategoryEntity entity) {
        statement.bindLong(1, entity.getId());
        statement.bindLong(2, entity.getProfileId());
        statement.bindString(3, entity.getCategoryId());
        statement.bindString(4, entity.getCategoryName());
      }
    };
    this.preparedStmtOfDeleteByProfile = new SharedSQLiteStatement(db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM restricted_categories WHERE profileId = ?";
        return _query;
      }
    };
    this.preparedStmtOfDeleteByCategory = new SharedSQLiteStatement(db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM restricted_categories WHERE profileId = ? AND categoryId = ?";
        return _query;
      }
    };
  }

  @Override
  public Object insertAll(final List<RestrictedCategoryEntity> entities,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        db.beginTransaction();
        try {
          // The whole list is written in one transaction, so a failure partway rolls back every
          // row. An empty list commits nothing and returns normally.
          insertionAdapter.insert(entities);
          db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object deleteByProfile(final long profileId, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // Arguments are bound before the transaction opens. The outer finally releases the
        // statement even if the delete throws.
        final SupportSQLiteStatement _stmt = preparedStmtOfDeleteByProfile.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, profileId);
        try {
          db.beginTransaction();
          try {
            // The affected-row count is thrown away, so a profile with no rows still succeeds.
            // This delete and insertAll each have their own transaction, so calling one after the
            // other is not atomic unless the caller wraps both.
            _stmt.executeUpdateDelete();
            db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            db.endTransaction();
          }
        } finally {
          preparedStmtOfDeleteByProfile.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object deleteByCategory(final long profileId, final String categoryId,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = preparedStmtOfDeleteByCategory.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, profileId);
        _argIndex = 2;
        // categoryId is bound as text and must exactly match the stored value to delete anything.
        _stmt.bindString(_argIndex, categoryId);
        try {
          db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            db.endTransaction();
          }
        } finally {
          preparedStmtOfDeleteByCategory.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object getByProfile(final long profileId,
      final Continuation<? super List<RestrictedCategoryEntity>> $completion) {
    // There is no ORDER BY, so the list keeps whatever row order SQLite returns.
    final String _sql = "SELECT * FROM restricted_categories WHERE profileId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, profileId);
    // Cancelling the calling coroutine can stop this query.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(db, false, _cancellationSignal, new Callable<List<RestrictedCategoryEntity>>() {
      @Override
      @NonNull
      public List<RestrictedCategoryEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfProfileId = CursorUtil.getColumnIndexOrThrow(_cursor, "profileId");
          // Columns are found by name; a column missing from the result throws.
          final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryId");
          final int _cursorIndexOfCategoryName = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryName");
          // A profile with no restricted categories gives an empty list, never null.
          final List<RestrictedCategoryEntity> _result = new ArrayList<RestrictedCategoryEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final RestrictedCategoryEntity _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final long _tmpProfileId;
            _tmpProfileId = _cursor.getLong(_cursorIndexOfProfileId);
            final String _tmpCategoryId;
            _tmpCategoryId = _cursor.getString(_cursorIndexOfCategoryId);
            final String _tmpCategoryName;
            _tmpCategoryName = _cursor.getString(_cursorIndexOfCategoryName);
            _item = new RestrictedCategoryEntity(_tmpId,_tmpProfileId,_tmpCategoryId,_tmpCategoryName);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          // This one-time statement is released with the cursor in the same finally.
          _statement.release();
        }
      }
    }, $completion);
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // No converters are needed, because every column maps to a long or a String.
    return Collections.emptyList();
  }
}

/*
 * Gives suspending access to the parental_control table. Insert, update and delete each run in a
 * transaction through CoroutinesRoom.execute, and getByProfile reads back at most one row for a
 * profile. Each kind of write has its own adapter, built once in the constructor, which binds the
 * entity's fields to a fixed statement. A row holds a profile id, a stored PIN string, a
 * failed-attempt count and a lock-until value; this class only saves and loads them and checks
 * none of them.
 */
package com.alleren.iptv.data.db.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.alleren.iptv.data.db.entity.ParentalControlEntity;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ParentalControlDao_Impl implements ParentalControlDao {
  private final RoomDatabase db;

  private final EntityInsertionAdapter<ParentalControlEntity> insertionAdapter;

  // Deletes by id only; the passed entity's other fields are ignored.
  private final EntityDeletionOrUpdateAdapter<ParentalControlEntity> deletionAdapter;

  // Rewrites every column of the row whose id matches the entity's id.
  private final EntityDeletionOrUpdateAdapter<ParentalControlEntity> updateAdapter;

  public ParentalControlDao_Impl(@NonNull final RoomDatabase db) {
    this.db = db;
    this.insertionAdapter = new EntityInsertionAdapter<ParentalControlEntity>(db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Example: inserting with id 0 for profile 3 creates a row. Inserting again with the
        // returned id replaces that row instead of adding a second one.
        return "INSERT OR REPLACE INTO `parental_control` (`id`,`profileId`,`encryptedPin`,`failedAttempts`,`lockUntil`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final ParentalControlEntity entity) {
        statement.bindLong(1, entity.getId());
        statement.bindLong(2, entity.getProfileId());
        // The PIN string is bound as text exactly as the entity holds it; this class transforms
        // nothing.
        statement.bindString(3, entity.getEncryptedPin());
        statement.bindLong(4, entity.getFailedAttempts());
        statement.bindLong(5, entity.getLockUntil());
      }
    };
    this.deletionAdapter = new EntityDeletionOrUpdateAdapter<ParentalControlEntity>(db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "DELETE FROM `parental_control` WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final ParentalControlEntity entity) {
        statement.bindLong(1, entity.getId());
      }
    };
    this.updateAdapter = new EntityDeletionOrUpdateAdapter<ParentalControlEntity>(db) {
      @Override
      @NonNull
      protected String createQuery() {
        // OR ABORT makes a constraint violation throw. An entity whose id matches no row changes
        // nothing and raises no error.
        return "UPDATE OR ABORT `parental_control` SET `id` = ?,`profileId` = ?,`encryptedPin` = ?,`failedAttempts` = ?,`lockUntil` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final ParentalControlEntity entity) {
        // The id is bound twice: position 1 is the value to write, position 6 is the WHERE key.
        // Both come from getId, so an update never moves a row to another id.
        statement.bindLong(1, entity.getId());
        statement.bindLong(2, entity.getProfileId());
        statement.bindString(3, entity.getEncryptedPin());
        statement.bindLong(4, entity.getFailedAttempts());
        statement.bindLong(5, entity.getLockUntil());
        statement.bindLong(6, entity.getId());
      }
    };
  }

  @Override
  public Object insert(final ParentalControlEntity entity, final Continuation<? super Long> $completion) {
    return CoroutinesRoom.execute(db, true, new Callable<Long>() {
      @Override
      @NonNull
      public Long call() throws Exception {
        db.beginTransaction();
        try {
          final Long _result = insertionAdapter.insertAndReturnId(entity);
          // Only this call commits. If the insert throws, endTransaction rolls it back.
          db.setTransactionSuccessful();
          return _result;
        } finally {
          db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object delete(final ParentalControlEntity entity,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        db.beginTransaction();
        try {
          // A row that does not exist is not an error; nothing is deleted.
          deletionAdapter.handle(entity);
          db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object update(final ParentalControlEntity entity,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        db.beginTransaction();
        try {
          // Every column is written from the entity. To change one field, pass the others as they
          // were loaded, or they will be overwritten.
          updateAdapter.handle(entity);
          db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object getByProfile(final long profileId,
      final Continuation<? super ParentalControlEntity> $completion) {
    // There is no LIMIT. If several rows share a profileId, only the first row the cursor returns
    // is used.
    final String _sql = "SELECT * FROM parental_control WHERE profileId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, profileId);
    // Cancelling the calling coroutine can stop this query.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(db, false, _cancellationSignal, new Callable<ParentalControlEntity>() {
      @Override
      @Nullable
      public ParentalControlEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfProfileId = CursorUtil.getColumnIndexOrThrow(_cursor, "profileId");
          final int _cursorIndexOfEncryptedPin = CursorUtil.getColumnIndexOrThrow(_cursor, "encryptedPin");
          final int _cursorIndexOfFailedAttempts = CursorUtil.getColumnIndexOrThrow(_cursor, "failedAttempts");
          final int _cursorIndexOfLockUntil = CursorUtil.getColumnIndexOrThrow(_cursor, "lockUntil");
          final ParentalControlEntity _result;
          // Only the first row is read. A profile with no row gives null, so callers must handle a
          // missing record.
          if (_cursor.moveToFirst()) {
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final long _tmpProfileId;
            _tmpProfileId = _cursor.getLong(_cursorIndexOfProfileId);
            final String _tmpEncryptedPin;
            _tmpEncryptedPin = _cursor.getString(_cursorIndexOfEncryptedPin);
            final int _tmpFailedAttempts;
            // failedAttempts is read as an int, while id, profileId and lockUntil are read as
            // longs.
            _tmpFailedAttempts = _cursor.getInt(_cursorIndexOfFailedAttempts);
            final long _tmpLockUntil;
            _tmpLockUntil = _cursor.getLong(_cursorIndexOfLockUntil);
            _result = new ParentalControlEntity(_tmpId,_tmpProfileId,_tmpEncryptedPin,_tmpFailedAttempts,_tmpLockUntil);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          // This query runs once, so it is released in the same finally that closes the cursor.
          _statement.release();
        }
      }
    }, $completion);
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // No converters are needed, because each column maps to a long, an int or a String.
    return Collections.emptyList();
  }
}

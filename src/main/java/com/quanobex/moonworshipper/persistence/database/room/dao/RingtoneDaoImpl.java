/*
 * Implements RingtoneDao against a RoomDatabase. The constructor builds reusable statement
 * adapters that bind a RingtoneFile's id and uri. Writes go through those adapters inside a
 * transaction and commit only if the adapter call returns normally. Reads run SQL directly, copy
 * each cursor row into a new RingtoneFile, and release the cursor and pooled query in a finally
 * block. Every call blocks the calling thread; RingtoneRepository runs writes and lookups on its
 * executor.
 */
package com.quanobex.moonworshipper.persistence.database.room.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import androidx.sqlite.db.SupportSQLiteStatement;

import com.quanobex.moonworshipper.persistence.database.room.entity.RingtoneFile;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class RingtoneDaoImpl implements RingtoneDao {
  private final RoomDatabase __db;

  /**
   * Prepared insert reused by every insert call; it binds id as argument 1 and uri as argument 2.
   */
  private final EntityInsertionAdapter<RingtoneFile> __insertionAdapterOfRingtoneFile;

  private final EntityDeletionOrUpdateAdapter<RingtoneFile> __deletionAdapterOfRingtoneFile;

  public RingtoneDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRingtoneFile = new EntityInsertionAdapter<RingtoneFile>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0, the default for a new RingtoneFile, into NULL so the
        // database can choose the key; any other id is inserted as given, and OR ABORT makes a
        // clashing id fail the statement with an exception.
        return "INSERT OR ABORT INTO `ringtoneFiles` (`id`,`uri`) VALUES (nullif(?, 0),?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, RingtoneFile value) {
        statement.bindLong(1, value.getId());
        // A null uri is bound as SQL NULL instead of being passed to bindString.
        if (value.getUri() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.getUri());
        }
      }
    };
    // Deletes by id alone, so the object's uri is ignored, and an object whose id matches no row
    // deletes nothing.
    this.__deletionAdapterOfRingtoneFile = new EntityDeletionOrUpdateAdapter<RingtoneFile>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `ringtoneFiles` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, RingtoneFile value) {
        statement.bindLong(1, value.getId());
      }
    };
    new EntityDeletionOrUpdateAdapter<RingtoneFile>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `ringtoneFiles` SET `id` = ?,`uri` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, RingtoneFile value) {
        statement.bindLong(1, value.getId());
        if (value.getUri() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.getUri());
        }
        statement.bindLong(3, value.getId());
      }
    };
  }

  /**
   * Both columns are int and String, so no type converters are needed and the list is empty.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void insert(RingtoneFile ringtone) {
    // Fails fast if called from inside a suspending Room transaction, where this blocking call is
    // not allowed.
    __db.assertNotSuspendingTransaction();
    // If insert throws, setTransactionSuccessful is skipped and endTransaction in finally rolls
    // back, so the exception reaches the caller with nothing written.
    __db.beginTransaction();
    try {
      __insertionAdapterOfRingtoneFile.insert(ringtone);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(RingtoneFile ringtoneFile) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds the id and runs the DELETE; its affected-row count is dropped, so a missing
      // row is not reported.
      __deletionAdapterOfRingtoneFile.handle(ringtoneFile);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<RingtoneFile> getAllRingtones() {
    final String _sql = "SELECT * FROM ringtoneFiles";
    // 0 is the number of bind arguments; release in finally returns the pooled query.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // false skips copying the cursor and null passes no cancellation signal; the query runs on the
    // calling thread.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up once by name; a missing column throws before any row is read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
      // Presized to the row count; an empty table yields an empty list, not null.
      final List<RingtoneFile> _result = new ArrayList<RingtoneFile>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final RingtoneFile _item;
        _item = new RingtoneFile();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpUri;
        // A NULL uri column maps to a null field, matching how insert stores a null uri.
        if (_cursor.isNull(_cursorIndexOfUri)) {
          _tmpUri = null;
        } else {
          _tmpUri = _cursor.getString(_cursorIndexOfUri);
        }
        _item.setUri(_tmpUri);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Runs on return or exception, so every call frees its cursor and query.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public RingtoneFile findByUri(String uri) {
    // With no ORDER BY, if several rows share the uri, which one LIMIT 1 keeps is up to SQLite.
    final String _sql = "SELECT * FROM ringtoneFiles WHERE uri=? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null argument binds NULL, and uri = NULL is never true in SQL, so findByUri(null) returns
    // null even if rows with a null uri exist.
    if (uri == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uri);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
      final RingtoneFile _result;
      // With no match the cursor is empty and the method returns null rather than throwing.
      if (_cursor.moveToFirst()) {
        _result = new RingtoneFile();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpUri;
        if (_cursor.isNull(_cursorIndexOfUri)) {
          _tmpUri = null;
        } else {
          _tmpUri = _cursor.getString(_cursorIndexOfUri);
        }
        _result.setUri(_tmpUri);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}

package com.quanobex.moonworshipper.persistence.database.room.dao;

import android.database.Cursor;

import androidx.room.b0;
import androidx.room.c0;
import androidx.room.o0;
import androidx.room.r0;
import androidx.room.y0.b_2;
import androidx.room.y0.c_2;

import c.p.a.f_2;

import com.quanobex.moonworshipper.persistence.database.room.entity.RingtoneFile;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class RingtoneDaoImpl implements RingtoneDao {
  private final o0 __db;

  private final c0<RingtoneFile> __insertionAdapterOfRingtoneFile;

  private final b0<RingtoneFile> __deletionAdapterOfRingtoneFile;

  public RingtoneDaoImpl(o0 __db) {
    this.__db = __db;
    this.__insertionAdapterOfRingtoneFile = new c0<RingtoneFile>(__db) {
      @Override
      public String d() {
        // nullif turns an id of 0 into NULL, so a new RingtoneFile gets a database-assigned id; OR
        // ABORT makes a duplicate id fail the insert.
        return "INSERT OR ABORT INTO `ringtoneFiles` (`id`,`uri`) VALUES (nullif(?, 0),?)";
      }

      @Override
      public void g(f_2 statement, RingtoneFile value) {
        statement.V(1, value.getId());
        if (value.getUri() == null) {
          statement.y(2);
        } else {
          statement.p(2, value.getUri());
        }
      }
    };
    this.__deletionAdapterOfRingtoneFile = new b0<RingtoneFile>(__db) {
      @Override
      public String d() {
        // Only the id is bound, so the object passed in must carry the stored id, e.g. one
        // returned by findByUri or getAllRingtones.
        return "DELETE FROM `ringtoneFiles` WHERE `id` = ?";
      }

      @Override
      public void g(f_2 statement, RingtoneFile value) {
        statement.V(1, value.getId());
      }
    };
    new b0<RingtoneFile>(__db) {
      @Override
      public String d() {
        return "UPDATE OR ABORT `ringtoneFiles` SET `id` = ?,`uri` = ? WHERE `id` = ?";
      }

      @Override
      public void g(f_2 statement, RingtoneFile value) {
        statement.V(1, value.getId());
        if (value.getUri() == null) {
          statement.y(2);
        } else {
          statement.p(2, value.getUri());
        }
        statement.V(3, value.getId());
      }
    };
  }

  /**
   * Returns an empty list because the only column types here are int and String.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void insert(RingtoneFile ringtone) {
    __db.b();
    __db.c();
    try {
      __insertionAdapterOfRingtoneFile.h(ringtone);
      // This is reached only if the adapter did not throw; the finally call below runs either way.
      __db.A();
    } finally {
      __db.g();
    }
  }

  @Override
  public void delete(RingtoneFile ringtoneFile) {
    __db.b();
    __db.c();
    try {
      __deletionAdapterOfRingtoneFile.h(ringtoneFile);
      // As in insert, this is skipped when the delete throws, while the finally call always runs.
      __db.A();
    } finally {
      __db.g();
    }
  }

  @Override
  public List<RingtoneFile> getAllRingtones() {
    final String _sql = "SELECT * FROM ringtoneFiles";
    final r0 _statement = r0.O(_sql, 0);
    __db.b();
    // Column positions are looked up by name below, so the query does not depend on the column
    // order in the table.
    final Cursor _cursor = c_2.b(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = b_2.e(_cursor, "id");
      final int _cursorIndexOfUri = b_2.e(_cursor, "uri");
      // The list is sized from the row count, so it is empty, never null, when the table has no
      // rows.
      final List<RingtoneFile> _result = new ArrayList<RingtoneFile>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final RingtoneFile _item;
        _item = new RingtoneFile();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpUri;
        // A NULL uri column comes back as a null String rather than as an empty one.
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
      // Closing in finally means the cursor is released even when reading a row throws.
      _cursor.close();
      _statement.r0();
    }
  }

  @Override
  public RingtoneFile findByUri(String uri) {
    // If several rows share a URI, LIMIT 1 returns one of them with no defined order.
    final String _sql = "SELECT * FROM ringtoneFiles WHERE uri=? LIMIT 1";
    final r0 _statement = r0.O(_sql, 1);
    int _argIndex = 1;
    if (uri == null) {
      // With NULL bound, uri=? matches no row, so a null argument always gives a null result.
      _statement.y(_argIndex);
    } else {
      _statement.p(_argIndex, uri);
    }
    __db.b();
    final Cursor _cursor = c_2.b(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = b_2.e(_cursor, "id");
      final int _cursorIndexOfUri = b_2.e(_cursor, "uri");
      final RingtoneFile _result;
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
      _statement.r0();
    }
  }
}

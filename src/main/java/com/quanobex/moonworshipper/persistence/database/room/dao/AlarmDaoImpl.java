/*
 * Maps Alarm objects to rows of the alarms table and back through Room. The constructor builds
 * three statement adapters on the shared RoomDatabase: an insert, a delete matched by id and an
 * update matched by id. Each adapter binds Alarm getters to positional parameters in column order.
 * The write methods run one adapter call inside a begin, mark-successful, end transaction. The
 * read methods acquire a pooled RoomSQLiteQuery and resolve each column index by name. They build
 * one Alarm per row, turning 0/1 integers back into booleans and keeping NULL as null, then close
 * the cursor and release the query. observeAll hands the same mapping to Room's invalidation
 * tracker as LiveData.
 */
package com.quanobex.moonworshipper.persistence.database.room.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import androidx.sqlite.db.SupportSQLiteStatement;

import com.quanobex.moonworshipper.persistence.database.room.entity.Alarm;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Every statement and query runs against the single RoomDatabase passed to the constructor. The
 * three adapters are built once there and reused by each write call, so the class keeps no
 * per-call state apart from what those adapters hold.
 */
public final class AlarmDaoImpl implements AlarmDao {
  /**
   * Shared by all adapters and queries. Its beginTransaction and endTransaction pair brackets each
   * write method.
   */
  private final RoomDatabase __db;

  /**
   * Used only by insert. Its column list and bind order must agree column for column with the
   * update adapter, so that both write the same field to the same column.
   */
  private final EntityInsertionAdapter<Alarm> __insertionAdapterOfAlarm;

  /**
   * Used only by delete. It binds just the id, so the other fields of the passed Alarm do not
   * affect which row is removed.
   */
  private final EntityDeletionOrUpdateAdapter<Alarm> __deletionAdapterOfAlarm;

  /**
   * Used by update and insertAll. Its bind fills the same 22 SET values as the insert adapter,
   * then binds the id again for the WHERE clause.
   */
  private final EntityDeletionOrUpdateAdapter<Alarm> __updateAdapterOfAlarm;

  /**
   * The adapters only describe SQL and binding here. No statement runs until a write method calls
   * them, so constructing the DAO does not touch the table.
   */
  public AlarmDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAlarm = new EntityInsertionAdapter<Alarm>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR ABORT makes a constraint conflict, such as an id that already exists, throw.
        // insert then skips setTransactionSuccessful and the transaction rolls back. nullif(?, 0)
        // sends an id of 0 as NULL, so an Alarm with id 0 does not claim key 0 and the database
        // picks the key instead. A non-zero id such as 7 is inserted as given. The order of the
        // column list fixes the parameter numbers used in bind.
        return "INSERT OR ABORT INTO `alarms` (`id`,`hourOfDay`,`minuteOfHour`,`isActive`,`label`,`vibrate`,`sunday`,`monday`,`tueday`,`wednesday`,`thursday`,`friday`,`saturday`,`nextAlarm`,`nextSnooze`,`preDismissedAlarm`,`deleted`,`ringtoneType`,`ringtoneUri`,`puzzleType`,`puzzleCount`,`puzzleDifficulty`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Alarm value) {
        // Parameter indexes start at 1 and follow the column list above: 1 id, 2 hour, 3 minute, 4
        // active, 5 label, 6 vibrate, 7 to 13 Sunday to Saturday, 14 to 16 the three long values,
        // 17 deleted, 18 to 20 ringtone type, ringtone URI and puzzle type, 21 puzzle count, 22
        // difficulty. Adding or reordering a column means renumbering every later index here, in
        // the update adapter and in the column lists.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getHour());
        stmt.bindLong(3, value.getMinute());
        final int _tmp;
        // Booleans are stored as the integers 1 and 0. The read methods turn any non-zero value
        // back into true, so a row holding 2 would also read as active.
        _tmp = value.isActive() ? 1 : 0;
        stmt.bindLong(4, _tmp);
        // A null label is bound as SQL NULL instead of being passed to bindString. The readers
        // check isNull first, so the round trip keeps null as null.
        if (value.getLabel() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getLabel());
        }
        final int _tmp_1;
        _tmp_1 = value.isVibrate() ? 1 : 0;
        stmt.bindLong(6, _tmp_1);
        final int _tmp_2;
        // The seven weekday flags take parameters 7 through 13 in Sunday-first order, matching the
        // column list, where the Tuesday column is named tueday.
        _tmp_2 = value.isSunday() ? 1 : 0;
        stmt.bindLong(7, _tmp_2);
        final int _tmp_3;
        _tmp_3 = value.isMonday() ? 1 : 0;
        stmt.bindLong(8, _tmp_3);
        final int _tmp_4;
        _tmp_4 = value.isTuesday() ? 1 : 0;
        stmt.bindLong(9, _tmp_4);
        final int _tmp_5;
        _tmp_5 = value.isWednesday() ? 1 : 0;
        stmt.bindLong(10, _tmp_5);
        final int _tmp_6;
        _tmp_6 = value.isThursday() ? 1 : 0;
        stmt.bindLong(11, _tmp_6);
        final int _tmp_7;
        _tmp_7 = value.isFriday() ? 1 : 0;
        stmt.bindLong(12, _tmp_7);
        final int _tmp_8;
        _tmp_8 = value.isSaturday() ? 1 : 0;
        stmt.bindLong(13, _tmp_8);
        // The three long values are bound unchanged as 64-bit integers. No conversion happens
        // here, so a reader gets back exactly the number that was stored.
        stmt.bindLong(14, value.getNextTime());
        stmt.bindLong(15, value.getSnoozeTime());
        stmt.bindLong(16, value.getLastDismissed());
        final int _tmp_9;
        _tmp_9 = value.isDeleted() ? 1 : 0;
        stmt.bindLong(17, _tmp_9);
        // Ringtone type, ringtone URI and puzzle type follow the same null rule as the label.
        // Every other field is a primitive, so this adapter can never write NULL into those
        // columns.
        if (value.getRingtoneType() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getRingtoneType());
        }
        if (value.getRingtoneUri() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getRingtoneUri());
        }
        if (value.getPuzzleType() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getPuzzleType());
        }
        // Both ints are widened to long by bindLong and read back with getInt, so values within
        // the int range come back exactly.
        stmt.bindLong(21, value.getPuzzleCount());
        stmt.bindLong(22, value.getDifficulty());
      }
    };
    // Delete and update both use EntityDeletionOrUpdateAdapter. Its handle runs the statement for
    // one entity and returns how many rows changed.
    this.__deletionAdapterOfAlarm = new EntityDeletionOrUpdateAdapter<Alarm>(__db) {
      @Override
      public String createQuery() {
        // Only the id decides the target row. If no row has that id, nothing is deleted and no
        // error is raised; the statement just reports zero affected rows.
        return "DELETE FROM `alarms` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Alarm value) {
        // The single parameter is the id of the alarm to remove.
        stmt.bindLong(1, value.getId());
      }
    };
    // This adapter rewrites a whole existing row. Its binding has to stay in step with the insert
    // adapter for indexes 1 to 22.
    this.__updateAdapterOfAlarm = new EntityDeletionOrUpdateAdapter<Alarm>(__db) {
      @Override
      public String createQuery() {
        // Sets every column, including id, on the row whose id matches. Because the id is bound
        // twice with the same value, the key itself never changes through this statement. OR ABORT
        // makes a constraint conflict throw and the enclosing transaction roll back. When no row
        // matches, zero rows change and no exception follows, so updating an Alarm that was never
        // stored does nothing.
        return "UPDATE OR ABORT `alarms` SET `id` = ?,`hourOfDay` = ?,`minuteOfHour` = ?,`isActive` = ?,`label` = ?,`vibrate` = ?,`sunday` = ?,`monday` = ?,`tueday` = ?,`wednesday` = ?,`thursday` = ?,`friday` = ?,`saturday` = ?,`nextAlarm` = ?,`nextSnooze` = ?,`preDismissedAlarm` = ?,`deleted` = ?,`ringtoneType` = ?,`ringtoneUri` = ?,`puzzleType` = ?,`puzzleCount` = ?,`puzzleDifficulty` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Alarm value) {
        // Indexes 1 through 22 bind exactly as in the insert adapter, but without nullif, so an id
        // of 0 here just matches no row.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getHour());
        stmt.bindLong(3, value.getMinute());
        final int _tmp;
        _tmp = value.isActive() ? 1 : 0;
        stmt.bindLong(4, _tmp);
        if (value.getLabel() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getLabel());
        }
        final int _tmp_1;
        _tmp_1 = value.isVibrate() ? 1 : 0;
        stmt.bindLong(6, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.isSunday() ? 1 : 0;
        stmt.bindLong(7, _tmp_2);
        final int _tmp_3;
        _tmp_3 = value.isMonday() ? 1 : 0;
        stmt.bindLong(8, _tmp_3);
        final int _tmp_4;
        _tmp_4 = value.isTuesday() ? 1 : 0;
        stmt.bindLong(9, _tmp_4);
        final int _tmp_5;
        _tmp_5 = value.isWednesday() ? 1 : 0;
        stmt.bindLong(10, _tmp_5);
        final int _tmp_6;
        _tmp_6 = value.isThursday() ? 1 : 0;
        stmt.bindLong(11, _tmp_6);
        final int _tmp_7;
        _tmp_7 = value.isFriday() ? 1 : 0;
        stmt.bindLong(12, _tmp_7);
        final int _tmp_8;
        _tmp_8 = value.isSaturday() ? 1 : 0;
        stmt.bindLong(13, _tmp_8);
        stmt.bindLong(14, value.getNextTime());
        stmt.bindLong(15, value.getSnoozeTime());
        stmt.bindLong(16, value.getLastDismissed());
        final int _tmp_9;
        _tmp_9 = value.isDeleted() ? 1 : 0;
        stmt.bindLong(17, _tmp_9);
        if (value.getRingtoneType() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getRingtoneType());
        }
        if (value.getRingtoneUri() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getRingtoneUri());
        }
        if (value.getPuzzleType() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getPuzzleType());
        }
        stmt.bindLong(21, value.getPuzzleCount());
        stmt.bindLong(22, value.getDifficulty());
        // WHERE `id` = ?
        stmt.bindLong(23, value.getId());
      }
    };
  }

  /**
   * Writes one new row in its own transaction. A conflict raised by INSERT OR ABORT reaches the
   * caller as an exception after the finally block has ended the transaction unmarked, so no row
   * is kept.
   */
  @Override
  public void insert(final Alarm alarm) {
    // Throws when called from inside a suspending Room transaction, because this method opens its
    // own blocking transaction. It must come before beginTransaction.
    this.__db.assertNotSuspendingTransaction();
    this.__db.beginTransaction();
    try {
      this.__insertionAdapterOfAlarm.insert(alarm);
      // Reached only when the insert did not throw. Without this call, endTransaction would roll
      // the insert back.
      this.__db.setTransactionSuccessful();
    } finally {
      // Runs after both success and failure, so the transaction opened above is closed on every
      // path.
      this.__db.endTransaction();
    }
  }

  @Override
  public void insertAll(final Alarm... alarms) {
    this.__db.assertNotSuspendingTransaction();
    // All alarms in the array share this one transaction, so an exception on any element rolls
    // back the changes made for the earlier ones. An empty array commits a transaction that
    // changes nothing.
    this.__db.beginTransaction();
    try {
      this.__updateAdapterOfAlarm.handleMultiple(alarms);
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
    }
  }

  /**
   * Removes the row with the alarm's id in its own transaction. The row count returned by handle
   * is discarded, so the caller cannot tell whether a row existed.
   */
  @Override
  public void delete(final Alarm alarm) {
    this.__db.assertNotSuspendingTransaction();
    this.__db.beginTransaction();
    try {
      this.__deletionAdapterOfAlarm.handle(alarm);
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
    }
  }

  // Returns only the alarms flagged as deleted.
  @Override
  public List<Alarm> getAllAlarms() {
    // Rows come back sorted by hourOfDay and then minuteOfHour, for example 6:30, then 7:05, then
    // 7:10. Rows with equal times have no defined order between them.
    final String sql = "SELECT * FROM alarms WHERE deleted =1 ORDER BY hourOfDay, minuteOfHour";
    // acquire takes a pooled query object sized for zero arguments. It goes back to the pool in
    // the finally block below, after the cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(sql, 0);
    this.__db.assertNotSuspendingTransaction();
    // Runs the query with no cancellation signal and without asking for a copied cursor. The
    // cursor stays open until the finally block, so every read from it must happen inside the try.
    final Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before the loop, not once per row.
      // getColumnIndexOrThrow throws if a name such as tueday is missing from the result, so
      // renaming a column in the schema needs the same change in every reader here.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfHourOfDay = CursorUtil.getColumnIndexOrThrow(_cursor, "hourOfDay");
      final int _cursorIndexOfMinuteOfHour = CursorUtil.getColumnIndexOrThrow(_cursor, "minuteOfHour");
      final int _cursorIndexOfMActive = CursorUtil.getColumnIndexOrThrow(_cursor, "isActive");
      final int _cursorIndexOfMLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "label");
      final int _cursorIndexOfMVibrates = CursorUtil.getColumnIndexOrThrow(_cursor, "vibrate");
      final int _cursorIndexOfMSun = CursorUtil.getColumnIndexOrThrow(_cursor, "sunday");
      final int _cursorIndexOfMMon = CursorUtil.getColumnIndexOrThrow(_cursor, "monday");
      final int _cursorIndexOfMTue = CursorUtil.getColumnIndexOrThrow(_cursor, "tueday");
      final int _cursorIndexOfMWed = CursorUtil.getColumnIndexOrThrow(_cursor, "wednesday");
      final int _cursorIndexOfMThu = CursorUtil.getColumnIndexOrThrow(_cursor, "thursday");
      final int _cursorIndexOfMFri = CursorUtil.getColumnIndexOrThrow(_cursor, "friday");
      final int _cursorIndexOfMSat = CursorUtil.getColumnIndexOrThrow(_cursor, "saturday");
      final int _cursorIndexOfNextAlarm = CursorUtil.getColumnIndexOrThrow(_cursor, "nextAlarm");
      final int _cursorIndexOfNextSnooze = CursorUtil.getColumnIndexOrThrow(_cursor, "nextSnooze");
      final int _cursorIndexOfPreDismissedAlarm = CursorUtil.getColumnIndexOrThrow(_cursor, "preDismissedAlarm");
      final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
      final int _cursorIndexOfMRingtoneType = CursorUtil.getColumnIndexOrThrow(_cursor, "ringtoneType");
      final int _cursorIndexOfMRingtoneUri = CursorUtil.getColumnIndexOrThrow(_cursor, "ringtoneUri");
      final int _cursorIndexOfMPuzzleType = CursorUtil.getColumnIndexOrThrow(_cursor, "puzzleType");
      final int _cursorIndexOfMPuzzleCount = CursorUtil.getColumnIndexOrThrow(_cursor, "puzzleCount");
      final int _cursorIndexOfMPuzzleDifficulty = CursorUtil.getColumnIndexOrThrow(_cursor, "puzzleDifficulty");
      // The list is presized to the cursor's row count. With no matching rows the loop never runs,
      // and an empty list, never null, is returned.
      final List<Alarm> _result = new ArrayList<Alarm>(_cursor.getCount());
      // The cursor starts before the first row, so the first moveToNext lands on row one. The loop
      // ends when moveToNext returns false after the last row.
      while(_cursor.moveToNext()) {
        final Alarm _item;
        // A new Alarm is filled through setters for every row, so no two list entries share an
        // object.
        _item = new Alarm();
        _item.setId(_cursor.getInt(_cursorIndexOfId));
        _item.setHour(_cursor.getInt(_cursorIndexOfHourOfDay));
        _item.setMinute(_cursor.getInt(_cursorIndexOfMinuteOfHour));
        final boolean _tmpMActive;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfMActive);
        // Any non-zero integer counts as true, mirroring the 1 and 0 written by the adapters.
        _tmpMActive = _tmp != 0;
        _item.setActive(_tmpMActive);
        final String _tmpMLabel;
        // isNull is checked first so a NULL label becomes a Java null, not whatever getString
        // would return for it.
        if (_cursor.isNull(_cursorIndexOfMLabel)) {
          _tmpMLabel = null;
        } else {
          _tmpMLabel = _cursor.getString(_cursorIndexOfMLabel);
        }
        _item.setLabel(_tmpMLabel);
        final boolean _tmpMVibrates;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfMVibrates);
        _tmpMVibrates = _tmp_1 != 0;
        _item.setVibrate(_tmpMVibrates);
        final boolean _tmpMSun;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfMSun);
        _tmpMSun = _tmp_2 != 0;
        _item.setSunday(_tmpMSun);
        final boolean _tmpMMon;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfMMon);
        _tmpMMon = _tmp_3 != 0;
        _item.setMonday(_tmpMMon);
        final boolean _tmpMTue;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfMTue);
        _tmpMTue = _tmp_4 != 0;
        _item.setTuesday(_tmpMTue);
        final boolean _tmpMWed;
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfMWed);
        _tmpMWed = _tmp_5 != 0;
        _item.setWednesday(_tmpMWed);
        final boolean _tmpMThu;
        final int _tmp_6;
        _tmp_6 = _cursor.getInt(_cursorIndexOfMThu);
        _tmpMThu = _tmp_6 != 0;
        _item.setThursday(_tmpMThu);
        final boolean _tmpMFri;
        final int _tmp_7;
        _tmp_7 = _cursor.getInt(_cursorIndexOfMFri);
        _tmpMFri = _tmp_7 != 0;
        _item.setFriday(_tmpMFri);
        final boolean _tmpMSat;
        final int _tmp_8;
        _tmp_8 = _cursor.getInt(_cursorIndexOfMSat);
        _tmpMSat = _tmp_8 != 0;
        _item.setSaturday(_tmpMSat);
        // The three long columns are copied as stored. The adapters always bind them with
        // bindLong, so rows written through this class never hold NULL there.
        _item.setNextTime(_cursor.getLong(_cursorIndexOfNextAlarm));
        _item.setSnoozeTime(_cursor.getLong(_cursorIndexOfNextSnooze));
        _item.setLastDismissed(_cursor.getLong(_cursorIndexOfPreDismissedAlarm));
        final boolean _tmpIsDeleted;
        final int _tmp_9;
        _tmp_9 = _cursor.getInt(_cursorIndexOfIsDeleted);
        _tmpIsDeleted = _tmp_9 != 0;
        _item.setDeleted(_tmpIsDeleted);
        final String _tmpMRingtoneType;
        if (_cursor.isNull(_cursorIndexOfMRingtoneType)) {
          _tmpMRingtoneType = null;
        } else {
          _tmpMRingtoneType = _cursor.getString(_cursorIndexOfMRingtoneType);
        }
        _item.setRingtoneType(_tmpMRingtoneType);
        final String _tmpMRingtoneUri;
        if (_cursor.isNull(_cursorIndexOfMRingtoneUri)) {
          _tmpMRingtoneUri = null;
        } else {
          _tmpMRingtoneUri = _cursor.getString(_cursorIndexOfMRingtoneUri);
        }
        _item.setRingtoneUri(_tmpMRingtoneUri);
        final String _tmpMPuzzleType;
        if (_cursor.isNull(_cursorIndexOfMPuzzleType)) {
          _tmpMPuzzleType = null;
        } else {
          _tmpMPuzzleType = _cursor.getString(_cursorIndexOfMPuzzleType);
        }
        _item.setPuzzleType(_tmpMPuzzleType);
        // Puzzle count and difficulty are read as ints, matching the ints the adapters bound.
        _item.setPuzzleCount(_cursor.getInt(_cursorIndexOfMPuzzleCount));
        _item.setDifficulty(_cursor.getInt(_cursorIndexOfMPuzzleDifficulty));
        _result.add(_item);
      }
      // Every Alarm has already been copied out of the cursor, so closing the cursor in the
      // finally block does not affect the returned list.
      return _result;
    } finally {
      // Closed before the query is released, on both the normal and the exceptional path, so a
      // mapping error leaks neither the cursor nor the pooled query.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Alarm getById(final int id) {
    // LIMIT 1 stops after the first match. The id is bound as a parameter, not written into the
    // SQL text, so the same query string serves every id.
    final String sql = "SELECT * FROM alarms WHERE id=? LIMIT 1";
    // Acquired with room for one argument: the id bound at index 1 below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    // Checked after binding but before the query runs, so a call from a suspending transaction
    // fails before any cursor is opened.
    this.__db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfHourOfDay = CursorUtil.getColumnIndexOrThrow(_cursor, "hourOfDay");
      final int _cursorIndexOfMinuteOfHour = CursorUtil.getColumnIndexOrThrow(_cursor, "minuteOfHour");
      final int _cursorIndexOfMActive = CursorUtil.getColumnIndexOrThrow(_cursor, "isActive");
      final int _cursorIndexOfMLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "label");
      final int _cursorIndexOfMVibrates = CursorUtil.getColumnIndexOrThrow(_cursor, "vibrate");
      final int _cursorIndexOfMSun = CursorUtil.getColumnIndexOrThrow(_cursor, "sunday");
      final int _cursorIndexOfMMon = CursorUtil.getColumnIndexOrThrow(_cursor, "monday");
      final int _cursorIndexOfMTue = CursorUtil.getColumnIndexOrThrow(_cursor, "tueday");
      final int _cursorIndexOfMWed = CursorUtil.getColumnIndexOrThrow(_cursor, "wednesday");
      final int _cursorIndexOfMThu = CursorUtil.getColumnIndexOrThrow(_cursor, "thursday");
      final int _cursorIndexOfMFri = CursorUtil.getColumnIndexOrThrow(_cursor, "friday");
      final int _cursorIndexOfMSat = CursorUtil.getColumnIndexOrThrow(_cursor, "saturday");
      final int _cursorIndexOfNextAlarm = CursorUtil.getColumnIndexOrThrow(_cursor, "nextAlarm");
      final int _cursorIndexOfNextSnooze = CursorUtil.getColumnIndexOrThrow(_cursor, "nextSnooze");
      final int _cursorIndexOfPreDismissedAlarm = CursorUtil.getColumnIndexOrThrow(_cursor, "preDismissedAlarm");
      final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
      final int _cursorIndexOfMRingtoneType = CursorUtil.getColumnIndexOrThrow(_cursor, "ringtoneType");
      final int _cursorIndexOfMRingtoneUri = CursorUtil.getColumnIndexOrThrow(_cursor, "ringtoneUri");
      final int _cursorIndexOfMPuzzleType = CursorUtil.getColumnIndexOrThrow(_cursor, "puzzleType");
      final int _cursorIndexOfMPuzzleCount = CursorUtil.getColumnIndexOrThrow(_cursor, "puzzleCount");
      final int _cursorIndexOfMPuzzleDifficulty = CursorUtil.getColumnIndexOrThrow(_cursor, "puzzleDifficulty");
      final Alarm _result;
      // moveToFirst is false when no row has the id, so the method returns null instead of
      // throwing, and callers must check for null. A matching row is returned whether or not its
      // deleted flag is set.
      if(_cursor.moveToFirst()) {
        _result = new Alarm();
        // Fields are copied in the same order, and with the same null and boolean rules, as in
        // getAllAlarms.
        _result.setId(_cursor.getInt(_cursorIndexOfId));
        _result.setHour(_cursor.getInt(_cursorIndexOfHourOfDay));
        _result.setMinute(_cursor.getInt(_cursorIndexOfMinuteOfHour));
        final boolean _tmpMActive;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfMActive);
        _tmpMActive = _tmp != 0;
        _result.setActive(_tmpMActive);
        final String _tmpMLabel;
        if (_cursor.isNull(_cursorIndexOfMLabel)) {
          _tmpMLabel = null;
        } else {
          _tmpMLabel = _cursor.getString(_cursorIndexOfMLabel);
        }
        _result.setLabel(_tmpMLabel);
        final boolean _tmpMVibrates;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfMVibrates);
        _tmpMVibrates = _tmp_1 != 0;
        _result.setVibrate(_tmpMVibrates);
        final boolean _tmpMSun;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfMSun);
        _tmpMSun = _tmp_2 != 0;
        _result.setSunday(_tmpMSun);
        final boolean _tmpMMon;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfMMon);
        _tmpMMon = _tmp_3 != 0;
        _result.setMonday(_tmpMMon);
        final boolean _tmpMTue;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfMTue);
        _tmpMTue = _tmp_4 != 0;
        _result.setTuesday(_tmpMTue);
        final boolean _tmpMWed;
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfMWed);
        _tmpMWed = _tmp_5 != 0;
        _result.setWednesday(_tmpMWed);
        final boolean _tmpMThu;
        final int _tmp_6;
        _tmp_6 = _cursor.getInt(_cursorIndexOfMThu);
        _tmpMThu = _tmp_6 != 0;
        _result.setThursday(_tmpMThu);
        final boolean _tmpMFri;
        final int _tmp_7;
        _tmp_7 = _cursor.getInt(_cursorIndexOfMFri);
        _tmpMFri = _tmp_7 != 0;
        _result.setFriday(_tmpMFri);
        final boolean _tmpMSat;
        final int _tmp_8;
        _tmp_8 = _cursor.getInt(_cursorIndexOfMSat);
        _tmpMSat = _tmp_8 != 0;
        _result.setSaturday(_tmpMSat);
        _result.setNextTime(_cursor.getLong(_cursorIndexOfNextAlarm));
        _result.setSnoozeTime(_cursor.getLong(_cursorIndexOfNextSnooze));
        _result.setLastDismissed(_cursor.getLong(_cursorIndexOfPreDismissedAlarm));
        final boolean _tmpIsDeleted;
        final int _tmp_9;
        _tmp_9 = _cursor.getInt(_cursorIndexOfIsDeleted);
        _tmpIsDeleted = _tmp_9 != 0;
        _result.setDeleted(_tmpIsDeleted);
        final String _tmpMRingtoneType;
        if (_cursor.isNull(_cursorIndexOfMRingtoneType)) {
          _tmpMRingtoneType = null;
        } else {
          _tmpMRingtoneType = _cursor.getString(_cursorIndexOfMRingtoneType);
        }
        _result.setRingtoneType(_tmpMRingtoneType);
        final String _tmpMRingtoneUri;
        if (_cursor.isNull(_cursorIndexOfMRingtoneUri)) {
          _tmpMRingtoneUri = null;
        } else {
          _tmpMRingtoneUri = _cursor.getString(_cursorIndexOfMRingtoneUri);
        }
        _result.setRingtoneUri(_tmpMRingtoneUri);
        final String _tmpMPuzzleType;
        if (_cursor.isNull(_cursorIndexOfMPuzzleType)) {
          _tmpMPuzzleType = null;
        } else {
          _tmpMPuzzleType = _cursor.getString(_cursorIndexOfMPuzzleType);
        }
        _result.setPuzzleType(_tmpMPuzzleType);
        _result.setPuzzleCount(_cursor.getInt(_cursorIndexOfMPuzzleCount));
        _result.setDifficulty(_cursor.getInt(_cursorIndexOfMPuzzleDifficulty));
      } else {
        // Reached only for an id with no row, for example an alarm that has already been removed
        // through delete.
        _result = null;
      }
      return _result;
    } finally {
      // The cursor and the pooled query are freed whether a row was found, none was found, or the
      // mapping threw.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Alarm> getAllActive() {
    // There is no WHERE clause, so rows come back whatever their deleted flag. isActive DESC puts
    // rows holding 1 before rows holding 0, and each group then sorts by time: active 9:00, active
    // 18:30, inactive 7:00.
    final String sql = "SELECT * FROM alarms ORDER BY isActive DESC, hourOfDay, minuteOfHour";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(sql, 0);
    // Placed after acquire, as in the other readers. The finally block below releases the query
    // only once the cursor has been opened.
    this.__db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfHourOfDay = CursorUtil.getColumnIndexOrThrow(_cursor, "hourOfDay");
      final int _cursorIndexOfMinuteOfHour = CursorUtil.getColumnIndexOrThrow(_cursor, "minuteOfHour");
      final int _cursorIndexOfMActive = CursorUtil.getColumnIndexOrThrow(_cursor, "isActive");
      final int _cursorIndexOfMLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "label");
      final int _cursorIndexOfMVibrates = CursorUtil.getColumnIndexOrThrow(_cursor, "vibrate");
      final int _cursorIndexOfMSun = CursorUtil.getColumnIndexOrThrow(_cursor, "sunday");
      final int _cursorIndexOfMMon = CursorUtil.getColumnIndexOrThrow(_cursor, "monday");
      final int _cursorIndexOfMTue = CursorUtil.getColumnIndexOrThrow(_cursor, "tueday");
      final int _cursorIndexOfMWed = CursorUtil.getColumnIndexOrThrow(_cursor, "wednesday");
      final int _cursorIndexOfMThu = CursorUtil.getColumnIndexOrThrow(_cursor, "thursday");
      final int _cursorIndexOfMFri = CursorUtil.getColumnIndexOrThrow(_cursor, "friday");
      final int _cursorIndexOfMSat = CursorUtil.getColumnIndexOrThrow(_cursor, "saturday");
      final int _cursorIndexOfNextAlarm = CursorUtil.getColumnIndexOrThrow(_cursor, "nextAlarm");
      final int _cursorIndexOfNextSnooze = CursorUtil.getColumnIndexOrThrow(_cursor, "nextSnooze");
      final int _cursorIndexOfPreDismissedAlarm = CursorUtil.getColumnIndexOrThrow(_cursor, "preDismissedAlarm");
      final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
      final int _cursorIndexOfMRingtoneType = CursorUtil.getColumnIndexOrThrow(_cursor, "ringtoneType");
      final int _cursorIndexOfMRingtoneUri = CursorUtil.getColumnIndexOrThrow(_cursor, "ringtoneUri");
      final int _cursorIndexOfMPuzzleType = CursorUtil.getColumnIndexOrThrow(_cursor, "puzzleType");
      final int _cursorIndexOfMPuzzleCount = CursorUtil.getColumnIndexOrThrow(_cursor, "puzzleCount");
      final int _cursorIndexOfMPuzzleDifficulty = CursorUtil.getColumnIndexOrThrow(_cursor, "puzzleDifficulty");
      // With an empty table this stays an empty list.
      final List<Alarm> _result = new ArrayList<Alarm>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Alarm _item;
        _item = new Alarm();
        _item.setId(_cursor.getInt(_cursorIndexOfId));
        _item.setHour(_cursor.getInt(_cursorIndexOfHourOfDay));
        _item.setMinute(_cursor.getInt(_cursorIndexOfMinuteOfHour));
        final boolean _tmpMActive;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfMActive);
        _tmpMActive = _tmp != 0;
        _item.setActive(_tmpMActive);
        final String _tmpMLabel;
        if (_cursor.isNull(_cursorIndexOfMLabel)) {
          _tmpMLabel = null;
        } else {
          _tmpMLabel = _cursor.getString(_cursorIndexOfMLabel);
        }
        _item.setLabel(_tmpMLabel);
        final boolean _tmpMVibrates;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfMVibrates);
        _tmpMVibrates = _tmp_1 != 0;
        _item.setVibrate(_tmpMVibrates);
        final boolean _tmpMSun;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfMSun);
        _tmpMSun = _tmp_2 != 0;
        _item.setSunday(_tmpMSun);
        final boolean _tmpMMon;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfMMon);
        _tmpMMon = _tmp_3 != 0;
        _item.setMonday(_tmpMMon);
        final boolean _tmpMTue;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfMTue);
        _tmpMTue = _tmp_4 != 0;
        _item.setTuesday(_tmpMTue);
        final boolean _tmpMWed;
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfMWed);
        _tmpMWed = _tmp_5 != 0;
        _item.setWednesday(_tmpMWed);
        final boolean _tmpMThu;
        final int _tmp_6;
        _tmp_6 = _cursor.getInt(_cursorIndexOfMThu);
        _tmpMThu = _tmp_6 != 0;
        _item.setThursday(_tmpMThu);
        final boolean _tmpMFri;
        final int _tmp_7;
        _tmp_7 = _cursor.getInt(_cursorIndexOfMFri);
        _tmpMFri = _tmp_7 != 0;
        _item.setFriday(_tmpMFri);
        final boolean _tmpMSat;
        final int _tmp_8;
        _tmp_8 = _cursor.getInt(_cursorIndexOfMSat);
        _tmpMSat = _tmp_8 != 0;
        _item.setSaturday(_tmpMSat);
        _item.setNextTime(_cursor.getLong(_cursorIndexOfNextAlarm));
        _item.setSnoozeTime(_cursor.getLong(_cursorIndexOfNextSnooze));
        _item.setLastDismissed(_cursor.getLong(_cursorIndexOfPreDismissedAlarm));
        final boolean _tmpIsDeleted;
        final int _tmp_9;
        _tmp_9 = _cursor.getInt(_cursorIndexOfIsDeleted);
        _tmpIsDeleted = _tmp_9 != 0;
        _item.setDeleted(_tmpIsDeleted);
        final String _tmpMRingtoneType;
        if (_cursor.isNull(_cursorIndexOfMRingtoneType)) {
          _tmpMRingtoneType = null;
        } else {
          _tmpMRingtoneType = _cursor.getString(_cursorIndexOfMRingtoneType);
        }
        _item.setRingtoneType(_tmpMRingtoneType);
        final String _tmpMRingtoneUri;
        if (_cursor.isNull(_cursorIndexOfMRingtoneUri)) {
          _tmpMRingtoneUri = null;
        } else {
          _tmpMRingtoneUri = _cursor.getString(_cursorIndexOfMRingtoneUri);
        }
        _item.setRingtoneUri(_tmpMRingtoneUri);
        final String _tmpMPuzzleType;
        if (_cursor.isNull(_cursorIndexOfMPuzzleType)) {
          _tmpMPuzzleType = null;
        } else {
          _tmpMPuzzleType = _cursor.getString(_cursorIndexOfMPuzzleType);
        }
        _item.setPuzzleType(_tmpMPuzzleType);
        _item.setPuzzleCount(_cursor.getInt(_cursorIndexOfMPuzzleCount));
        _item.setDifficulty(_cursor.getInt(_cursorIndexOfMPuzzleDifficulty));
        // Each mapped Alarm is appended in cursor order, so the list keeps the active-first,
        // then-by-time order from the SQL.
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Alarm> getAllRepeating() {
    // Keeps only rows whose deleted flag is 0, in the same order as getAllActive. The weekday
    // columns are not consulted, so an alarm with no day set is still included.
    final String sql = "SELECT * FROM alarms WHERE deleted =0 ORDER BY isActive DESC, hourOfDay, minuteOfHour";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(sql, 0);
    this.__db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfHourOfDay = CursorUtil.getColumnIndexOrThrow(_cursor, "hourOfDay");
      final int _cursorIndexOfMinuteOfHour = CursorUtil.getColumnIndexOrThrow(_cursor, "minuteOfHour");
      final int _cursorIndexOfMActive = CursorUtil.getColumnIndexOrThrow(_cursor, "isActive");
      final int _cursorIndexOfMLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "label");
      final int _cursorIndexOfMVibrates = CursorUtil.getColumnIndexOrThrow(_cursor, "vibrate");
      final int _cursorIndexOfMSun = CursorUtil.getColumnIndexOrThrow(_cursor, "sunday");
      final int _cursorIndexOfMMon = CursorUtil.getColumnIndexOrThrow(_cursor, "monday");
      final int _cursorIndexOfMTue = CursorUtil.getColumnIndexOrThrow(_cursor, "tueday");
      final int _cursorIndexOfMWed = CursorUtil.getColumnIndexOrThrow(_cursor, "wednesday");
      final int _cursorIndexOfMThu = CursorUtil.getColumnIndexOrThrow(_cursor, "thursday");
      final int _cursorIndexOfMFri = CursorUtil.getColumnIndexOrThrow(_cursor, "friday");
      final int _cursorIndexOfMSat = CursorUtil.getColumnIndexOrThrow(_cursor, "saturday");
      final int _cursorIndexOfNextAlarm = CursorUtil.getColumnIndexOrThrow(_cursor, "nextAlarm");
      final int _cursorIndexOfNextSnooze = CursorUtil.getColumnIndexOrThrow(_cursor, "nextSnooze");
      final int _cursorIndexOfPreDismissedAlarm = CursorUtil.getColumnIndexOrThrow(_cursor, "preDismissedAlarm");
      final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
      final int _cursorIndexOfMRingtoneType = CursorUtil.getColumnIndexOrThrow(_cursor, "ringtoneType");
      final int _cursorIndexOfMRingtoneUri = CursorUtil.getColumnIndexOrThrow(_cursor, "ringtoneUri");
      final int _cursorIndexOfMPuzzleType = CursorUtil.getColumnIndexOrThrow(_cursor, "puzzleType");
      final int _cursorIndexOfMPuzzleCount = CursorUtil.getColumnIndexOrThrow(_cursor, "puzzleCount");
      final int _cursorIndexOfMPuzzleDifficulty = CursorUtil.getColumnIndexOrThrow(_cursor, "puzzleDifficulty");
      // Empty when the table is empty or every row is flagged deleted.
      final List<Alarm> _result = new ArrayList<Alarm>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Alarm _item;
        _item = new Alarm();
        _item.setId(_cursor.getInt(_cursorIndexOfId));
        _item.setHour(_cursor.getInt(_cursorIndexOfHourOfDay));
        _item.setMinute(_cursor.getInt(_cursorIndexOfMinuteOfHour));
        final boolean _tmpMActive;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfMActive);
        _tmpMActive = _tmp != 0;
        _item.setActive(_tmpMActive);
        final String _tmpMLabel;
        if (_cursor.isNull(_cursorIndexOfMLabel)) {
          _tmpMLabel = null;
        } else {
          _tmpMLabel = _cursor.getString(_cursorIndexOfMLabel);
        }
        _item.setLabel(_tmpMLabel);
        final boolean _tmpMVibrates;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfMVibrates);
        _tmpMVibrates = _tmp_1 != 0;
        _item.setVibrate(_tmpMVibrates);
        final boolean _tmpMSun;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfMSun);
        _tmpMSun = _tmp_2 != 0;
        _item.setSunday(_tmpMSun);
        final boolean _tmpMMon;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfMMon);
        _tmpMMon = _tmp_3 != 0;
        _item.setMonday(_tmpMMon);
        final boolean _tmpMTue;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfMTue);
        _tmpMTue = _tmp_4 != 0;
        _item.setTuesday(_tmpMTue);
        final boolean _tmpMWed;
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfMWed);
        _tmpMWed = _tmp_5 != 0;
        _item.setWednesday(_tmpMWed);
        final boolean _tmpMThu;
        final int _tmp_6;
        _tmp_6 = _cursor.getInt(_cursorIndexOfMThu);
        _tmpMThu = _tmp_6 != 0;
        _item.setThursday(_tmpMThu);
        final boolean _tmpMFri;
        final int _tmp_7;
        _tmp_7 = _cursor.getInt(_cursorIndexOfMFri);
        _tmpMFri = _tmp_7 != 0;
        _item.setFriday(_tmpMFri);
        final boolean _tmpMSat;
        final int _tmp_8;
        _tmp_8 = _cursor.getInt(_cursorIndexOfMSat);
        _tmpMSat = _tmp_8 != 0;
        _item.setSaturday(_tmpMSat);
        _item.setNextTime(_cursor.getLong(_cursorIndexOfNextAlarm));
        _item.setSnoozeTime(_cursor.getLong(_cursorIndexOfNextSnooze));
        _item.setLastDismissed(_cursor.getLong(_cursorIndexOfPreDismissedAlarm));
        final boolean _tmpIsDeleted;
        final int _tmp_9;
        _tmp_9 = _cursor.getInt(_cursorIndexOfIsDeleted);
        _tmpIsDeleted = _tmp_9 != 0;
        _item.setDeleted(_tmpIsDeleted);
        final String _tmpMRingtoneType;
        if (_cursor.isNull(_cursorIndexOfMRingtoneType)) {
          _tmpMRingtoneType = null;
        } else {
          _tmpMRingtoneType = _cursor.getString(_cursorIndexOfMRingtoneType);
        }
        _item.setRingtoneType(_tmpMRingtoneType);
        final String _tmpMRingtoneUri;
        if (_cursor.isNull(_cursorIndexOfMRingtoneUri)) {
          _tmpMRingtoneUri = null;
        } else {
          _tmpMRingtoneUri = _cursor.getString(_cursorIndexOfMRingtoneUri);
        }
        _item.setRingtoneUri(_tmpMRingtoneUri);
        final String _tmpMPuzzleType;
        if (_cursor.isNull(_cursorIndexOfMPuzzleType)) {
          _tmpMPuzzleType = null;
        } else {
          _tmpMPuzzleType = _cursor.getString(_cursorIndexOfMPuzzleType);
        }
        _item.setPuzzleType(_tmpMPuzzleType);
        _item.setPuzzleCount(_cursor.getInt(_cursorIndexOfMPuzzleCount));
        _item.setDifficulty(_cursor.getInt(_cursorIndexOfMPuzzleDifficulty));
        _result.add(_item);
      }
      // The list holds every non-deleted row present at the moment the query ran. Later writes are
      // not reflected in it.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<List<Alarm>> observeAll() {
    // Same SQL and ordering as getAllRepeating, so the LiveData holds the same rows that method
    // would return at that moment.
    final String sql = "SELECT * FROM alarms WHERE deleted =0 ORDER BY isActive DESC, hourOfDay, minuteOfHour";
    // Acquired once, outside the callable, and reused by every re-query instead of being released
    // after a single run.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(sql, 0);
    // createLiveData watches the alarms table; false means the query is not run inside a
    // transaction. Room runs the callable when the LiveData becomes active, and again after writes
    // touch alarms, including the inserts, updates and deletes in this class. Each new list then
    // goes to the observers.
    return this.__db.getInvalidationTracker().createLiveData(new String[]{"alarms"}, false, new Callable<List<Alarm>>() {
      @Override
      public List<Alarm> call() throws Exception {
        // Reuses the shared statement as is. The query has no parameters, so nothing needs
        // rebinding between runs.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfHourOfDay = CursorUtil.getColumnIndexOrThrow(_cursor, "hourOfDay");
          final int _cursorIndexOfMinuteOfHour = CursorUtil.getColumnIndexOrThrow(_cursor, "minuteOfHour");
          final int _cursorIndexOfMActive = CursorUtil.getColumnIndexOrThrow(_cursor, "isActive");
          final int _cursorIndexOfMLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "label");
          final int _cursorIndexOfMVibrates = CursorUtil.getColumnIndexOrThrow(_cursor, "vibrate");
          final int _cursorIndexOfMSun = CursorUtil.getColumnIndexOrThrow(_cursor, "sunday");
          final int _cursorIndexOfMMon = CursorUtil.getColumnIndexOrThrow(_cursor, "monday");
          final int _cursorIndexOfMTue = CursorUtil.getColumnIndexOrThrow(_cursor, "tueday");
          final int _cursorIndexOfMWed = CursorUtil.getColumnIndexOrThrow(_cursor, "wednesday");
          final int _cursorIndexOfMThu = CursorUtil.getColumnIndexOrThrow(_cursor, "thursday");
          final int _cursorIndexOfMFri = CursorUtil.getColumnIndexOrThrow(_cursor, "friday");
          final int _cursorIndexOfMSat = CursorUtil.getColumnIndexOrThrow(_cursor, "saturday");
          final int _cursorIndexOfNextAlarm = CursorUtil.getColumnIndexOrThrow(_cursor, "nextAlarm");
          final int _cursorIndexOfNextSnooze = CursorUtil.getColumnIndexOrThrow(_cursor, "nextSnooze");
          final int _cursorIndexOfPreDismissedAlarm = CursorUtil.getColumnIndexOrThrow(_cursor, "preDismissedAlarm");
          final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
          final int _cursorIndexOfMRingtoneType = CursorUtil.getColumnIndexOrThrow(_cursor, "ringtoneType");
          final int _cursorIndexOfMRingtoneUri = CursorUtil.getColumnIndexOrThrow(_cursor, "ringtoneUri");
          final int _cursorIndexOfMPuzzleType = CursorUtil.getColumnIndexOrThrow(_cursor, "puzzleType");
          final int _cursorIndexOfMPuzzleCount = CursorUtil.getColumnIndexOrThrow(_cursor, "puzzleCount");
          final int _cursorIndexOfMPuzzleDifficulty = CursorUtil.getColumnIndexOrThrow(_cursor, "puzzleDifficulty");
          // A fresh list is built on every run, so observers receive a new list object after each
          // change to the table.
          final List<Alarm> _result = new ArrayList<Alarm>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Alarm _item;
            _item = new Alarm();
            _item.setId(_cursor.getInt(_cursorIndexOfId));
            _item.setHour(_cursor.getInt(_cursorIndexOfHourOfDay));
            _item.setMinute(_cursor.getInt(_cursorIndexOfMinuteOfHour));
            final boolean _tmpMActive;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfMActive);
            _tmpMActive = _tmp != 0;
            _item.setActive(_tmpMActive);
            final String _tmpMLabel;
            if (_cursor.isNull(_cursorIndexOfMLabel)) {
              _tmpMLabel = null;
            } else {
              _tmpMLabel = _cursor.getString(_cursorIndexOfMLabel);
            }
            _item.setLabel(_tmpMLabel);
            final boolean _tmpMVibrates;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfMVibrates);
            _tmpMVibrates = _tmp_1 != 0;
            _item.setVibrate(_tmpMVibrates);
            final boolean _tmpMSun;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfMSun);
            _tmpMSun = _tmp_2 != 0;
            _item.setSunday(_tmpMSun);
            final boolean _tmpMMon;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfMMon);
            _tmpMMon = _tmp_3 != 0;
            _item.setMonday(_tmpMMon);
            final boolean _tmpMTue;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfMTue);
            _tmpMTue = _tmp_4 != 0;
            _item.setTuesday(_tmpMTue);
            final boolean _tmpMWed;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfMWed);
            _tmpMWed = _tmp_5 != 0;
            _item.setWednesday(_tmpMWed);
            final boolean _tmpMThu;
            final int _tmp_6;
            _tmp_6 = _cursor.getInt(_cursorIndexOfMThu);
            _tmpMThu = _tmp_6 != 0;
            _item.setThursday(_tmpMThu);
            final boolean _tmpMFri;
            final int _tmp_7;
            _tmp_7 = _cursor.getInt(_cursorIndexOfMFri);
            _tmpMFri = _tmp_7 != 0;
            _item.setFriday(_tmpMFri);
            final boolean _tmpMSat;
            final int _tmp_8;
            _tmp_8 = _cursor.getInt(_cursorIndexOfMSat);
            _tmpMSat = _tmp_8 != 0;
            _item.setSaturday(_tmpMSat);
            // Same long-column copying as the direct readers, so a LiveData entry and a
            // getAllRepeating entry for the same row hold equal values.
            _item.setNextTime(_cursor.getLong(_cursorIndexOfNextAlarm));
            _item.setSnoozeTime(_cursor.getLong(_cursorIndexOfNextSnooze));
            _item.setLastDismissed(_cursor.getLong(_cursorIndexOfPreDismissedAlarm));
            final boolean _tmpIsDeleted;
            final int _tmp_9;
            _tmp_9 = _cursor.getInt(_cursorIndexOfIsDeleted);
            _tmpIsDeleted = _tmp_9 != 0;
            _item.setDeleted(_tmpIsDeleted);
            final String _tmpMRingtoneType;
            if (_cursor.isNull(_cursorIndexOfMRingtoneType)) {
              _tmpMRingtoneType = null;
            } else {
              _tmpMRingtoneType = _cursor.getString(_cursorIndexOfMRingtoneType);
            }
            _item.setRingtoneType(_tmpMRingtoneType);
            final String _tmpMRingtoneUri;
            if (_cursor.isNull(_cursorIndexOfMRingtoneUri)) {
              _tmpMRingtoneUri = null;
            } else {
              _tmpMRingtoneUri = _cursor.getString(_cursorIndexOfMRingtoneUri);
            }
            _item.setRingtoneUri(_tmpMRingtoneUri);
            final String _tmpMPuzzleType;
            if (_cursor.isNull(_cursorIndexOfMPuzzleType)) {
              _tmpMPuzzleType = null;
            } else {
              _tmpMPuzzleType = _cursor.getString(_cursorIndexOfMPuzzleType);
            }
            _item.setPuzzleType(_tmpMPuzzleType);
            _item.setPuzzleCount(_cursor.getInt(_cursorIndexOfMPuzzleCount));
            _item.setDifficulty(_cursor.getInt(_cursorIndexOfMPuzzleDifficulty));
            _result.add(_item);
          }
          // Handed to the LiveData, which passes it to its observers.
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The query is reused on every invalidation, so it is released only when the callable is collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Rewrites every column of the row with the alarm's id, in one transaction. If no such row
   * exists, the statement changes nothing and the method returns normally.
   */
  @Override
  public void update(final Alarm alarm) {
    this.__db.assertNotSuspendingTransaction();
    this.__db.beginTransaction();
    try {
      // handle returns the number of changed rows, which is discarded here.
      this.__updateAdapterOfAlarm.handle(alarm);
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
    }
  }

  /**
   * Returns an empty list because every field maps directly to an integer or text column, so these
   * statements need no type converter.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}

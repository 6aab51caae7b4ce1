/*
 * Concrete Room database behind AppDatabase. It lazily creates the DAO implementations, names the
 * tables the invalidation tracker watches, and supplies the open helper for schema version 4.
 * RoomOpenHelper drives the delegate: it calls createAllTables and onCreate for a new file, runs
 * the migrations and then onValidateSchema on upgrade, and calls onOpen on every open.
 * clearAllTables empties both tables in a single transaction.
 */
package com.quanobex.moonworshipper.persistence.database.room;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.quanobex.moonworshipper.persistence.database.room.dao.AlarmDao;
import com.quanobex.moonworshipper.persistence.database.room.dao.AlarmDaoImpl;
import com.quanobex.moonworshipper.persistence.database.room.dao.RingtoneDao;
import com.quanobex.moonworshipper.persistence.database.room.dao.RingtoneDaoImpl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class AppDatabase_Impl extends AppDatabase {
  /**
   * Volatile, so the double-checked locking below publishes a fully built DAO to other threads.
   */
  private volatile AlarmDao _alarmDao;

  private volatile RingtoneDao _ringtoneDao;

  @Override
  public AlarmDao alarmDao() {
    // The fast path skips the lock once the DAO exists.
    if (_alarmDao != null) {
      return _alarmDao;
    } else {
      synchronized(this) {
        // Checked again under the lock, so two threads racing past the first check still create
        // only one AlarmDaoImpl.
        if(_alarmDao == null) {
          _alarmDao = new AlarmDaoImpl(this);
        }
        return _alarmDao;
      }
    }
  }

  @Override
  public RingtoneDao ringtoneDao() {
    if (_ringtoneDao != null) {
      return _ringtoneDao;
    } else {
      synchronized(this) {
        // Same double-checked pattern as alarmDao: at most one RingtoneDaoImpl per database
        // instance.
        if(_ringtoneDao == null) {
          _ringtoneDao = new RingtoneDaoImpl(this);
        }
        return _ringtoneDao;
      }
    }
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because the schema has no FTS shadow tables and no views.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Observers are notified only for these names, so they must match the table names in
    // createAllTables.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "alarms","ringtoneFiles");
  }

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Version 4 is the schema version; the migration chain must end at this number for Room to
    // find an upgrade path. The first hash string must match the one written to room_master_table.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(4) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // These columns must match, one for one, the 22 entries checked in onValidateSchema below, or validation
        // fails on a fresh install.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `alarms` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `hourOfDay` INTEGER NOT NULL, `minuteOfHour` INTEGER NOT NULL, `isActive` INTEGER NOT NULL, `label` TEXT, `vibrate` INTEGER NOT NULL, `sunday` INTEGER NOT NULL, `monday` INTEGER NOT NULL, `tueday` INTEGER NOT NULL, `wednesday` INTEGER NOT NULL, `thursday` INTEGER NOT NULL, `friday` INTEGER NOT NULL, `saturday` INTEGER NOT NULL, `nextAlarm` INTEGER NOT NULL, `nextSnooze` INTEGER NOT NULL, `preDismissedAlarm` INTEGER NOT NULL, `deleted` INTEGER NOT NULL, `ringtoneType` TEXT, `ringtoneUri` TEXT, `puzzleType` TEXT, `puzzleCount` INTEGER NOT NULL, `puzzleDifficulty` INTEGER NOT NULL)");
        // On a new file, AUTOINCREMENT means ids are never reused after deletes.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ringtoneFiles` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `uri` TEXT)");
        // Room reads the row with id 42 on each open and compares its hash with the expected
        // identity hash; if they differ, the file is not opened.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '90687f2246558b41b6aff354e89b6988')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `alarms`");
        _db.execSQL("DROP TABLE IF EXISTS `ringtoneFiles`");
        if (AppDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = AppDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            // Each registered callback learns the tables were dropped, after both drops have run.
            AppDatabase_Impl.this.mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // Runs only when the file was just created, after createAllTables.
        if (AppDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = AppDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            AppDatabase_Impl.this.mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Stored and internalInitInvalidationTracker(_db) called before the callbacks run, so callbacks see the opened database
        // already set.
        AppDatabase_Impl.this.mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (AppDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = AppDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            AppDatabase_Impl.this.mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Removes any Room FTS sync triggers before migrations alter the tables.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Column arguments are name, type, notNull, primary key position, default value and how it
        // was created. For example, id is NOT NULL at key position 1, label is nullable TEXT, and
        // every other column has position 0.
        final HashMap<String, TableInfo.Column> _columnsAlarms = new HashMap<String, TableInfo.Column>(22);
        _columnsAlarms.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsAlarms.put("hourOfDay", new TableInfo.Column("hourOfDay", "INTEGER", true, 0, null, 1));
        _columnsAlarms.put("minuteOfHour", new TableInfo.Column("minuteOfHour", "INTEGER", true, 0, null, 1));
        _columnsAlarms.put("isActive", new TableInfo.Column("isActive", "INTEGER", true, 0, null, 1));
        _columnsAlarms.put("label", new TableInfo.Column("label", "TEXT", false, 0, null, 1));
        _columnsAlarms.put("vibrate", new TableInfo.Column("vibrate", "INTEGER", true, 0, null, 1));
        _columnsAlarms.put("sunday", new TableInfo.Column("sunday", "INTEGER", true, 0, null, 1));
        _columnsAlarms.put("monday", new TableInfo.Column("monday", "INTEGER", true, 0, null, 1));
        _columnsAlarms.put("tueday", new TableInfo.Column("tueday", "INTEGER", true, 0, null, 1));
        _columnsAlarms.put("wednesday", new TableInfo.Column("wednesday", "INTEGER", true, 0, null, 1));
        _columnsAlarms.put("thursday", new TableInfo.Column("thursday", "INTEGER", true, 0, null, 1));
        _columnsAlarms.put("friday", new TableInfo.Column("friday", "INTEGER", true, 0, null, 1));
        _columnsAlarms.put("saturday", new TableInfo.Column("saturday", "INTEGER", true, 0, null, 1));
        _columnsAlarms.put("nextAlarm", new TableInfo.Column("nextAlarm", "INTEGER", true, 0, null, 1));
        _columnsAlarms.put("nextSnooze", new TableInfo.Column("nextSnooze", "INTEGER", true, 0, null, 1));
        _columnsAlarms.put("preDismissedAlarm", new TableInfo.Column("preDismissedAlarm", "INTEGER", true, 0, null, 1));
        _columnsAlarms.put("deleted", new TableInfo.Column("deleted", "INTEGER", true, 0, null, 1));
        _columnsAlarms.put("ringtoneType", new TableInfo.Column("ringtoneType", "TEXT", false, 0, null, 1));
        _columnsAlarms.put("ringtoneUri", new TableInfo.Column("ringtoneUri", "TEXT", false, 0, null, 1));
        _columnsAlarms.put("puzzleType", new TableInfo.Column("puzzleType", "TEXT", false, 0, null, 1));
        _columnsAlarms.put("puzzleCount", new TableInfo.Column("puzzleCount", "INTEGER", true, 0, null, 1));
        _columnsAlarms.put("puzzleDifficulty", new TableInfo.Column("puzzleDifficulty", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAlarms = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAlarms = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAlarms = new TableInfo("alarms", _columnsAlarms, _foreignKeysAlarms, _indicesAlarms);
        // Reads the live schema of the file so it can be compared field by field with the expected
        // one.
        final TableInfo _existingAlarms = TableInfo.read(_db, "alarms");
        // Any difference in columns, foreign keys or indices fails validation. For example, a
        // puzzleCount column that allowed NULL would fail here, and the message shows both
        // versions.
        if (! _infoAlarms.equals(_existingAlarms)) {
          return new RoomOpenHelper.ValidationResult(false, "alarms(com.quanobex.moonworshipper.persistence.database.room.model.RoomAlarm).\n"
                  + " Expected:\n" + _infoAlarms + "\n"
                  + " Found:\n" + _existingAlarms);
        }
        // The same check for ringtoneFiles; it runs only if alarms already matched, so the first
        // mismatch found is the one reported.
        final HashMap<String, TableInfo.Column> _columnsRingtoneFiles = new HashMap<String, TableInfo.Column>(2);
        _columnsRingtoneFiles.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsRingtoneFiles.put("uri", new TableInfo.Column("uri", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRingtoneFiles = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRingtoneFiles = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoRingtoneFiles = new TableInfo("ringtoneFiles", _columnsRingtoneFiles, _foreignKeysRingtoneFiles, _indicesRingtoneFiles);
        final TableInfo _existingRingtoneFiles = TableInfo.read(_db, "ringtoneFiles");
        if (! _infoRingtoneFiles.equals(_existingRingtoneFiles)) {
          return new RoomOpenHelper.ValidationResult(false, "ringtoneFiles(com.quanobex.moonworshipper.persistence.database.room.model.RingtoneUri).\n"
                  + " Expected:\n" + _infoRingtoneFiles + "\n"
                  + " Found:\n" + _existingRingtoneFiles);
        }
        // Both tables matched, so Room goes on to open the file.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "90687f2246558b41b6aff354e89b6988", "c152f92eaa7f53da868d596e1eb030f3");
    // Wraps the file name and the callback above into a helper from the configured factory; SQLite
    // open, create and upgrade events reach the delegate through _openCallback.
    final SupportSQLiteOpenHelper.Configuration.Builder _sqliteConfigBuilder = SupportSQLiteOpenHelper.Configuration.builder(configuration.context);
    _sqliteConfigBuilder.name(configuration.name);
    _sqliteConfigBuilder.callback(_openCallback);
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = _sqliteConfigBuilder.build();
    return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread unless the database allows main-thread queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    // Both deletes commit together; if either throws, endTransaction in finally runs without
    // success being set, so neither delete is kept.
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `alarms`");
      _db.execSQL("DELETE FROM `ringtoneFiles`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Maps each DAO to the type converters it needs, so Room can check that they were provided.
    final HashMap<Class<?>, List<Class<?>>> _daosMap = new HashMap<Class<?>, List<Class<?>>>();
    _daosMap.put(AlarmDao.class, AlarmDaoImpl.getRequiredConverters());
    _daosMap.put(RingtoneDao.class, RingtoneDaoImpl.getRequiredConverters());
    return _daosMap;
  }
}

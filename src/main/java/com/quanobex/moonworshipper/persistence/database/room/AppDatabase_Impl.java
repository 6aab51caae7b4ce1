package com.quanobex.moonworshipper.persistence.database.room;

import androidx.room.g0;
import androidx.room.q0;
import androidx.room.y0.f_2;
import androidx.room.z;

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
  private volatile AlarmDao _alarmDao;

  private volatile RingtoneDao _ringtoneDao;

  @Override
  public AlarmDao alarmDao() {
    // Volatile field plus a second check under the lock means one DAO is created per database, and
    // other threads see it fully built.
    if (_alarmDao != null) {
      return _alarmDao;
    } else {
      synchronized(this) {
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
        if(_ringtoneDao == null) {
          _ringtoneDao = new RingtoneDaoImpl(this);
        }
        return _ringtoneDao;
      }
    }
  }

  @Override
  protected g0 e() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Both maps are empty. The names after them are the two entity tables.
    return new g0(this, _shadowTablesMap, _viewTables, "alarms","ringtoneFiles");
  }

  @Override
  protected c.p.a.c_2 f(z configuration) {
    final q0 _openCallback = new q0(configuration, new q0.a(4) {
      @Override
      public void a(c.p.a.b_2 _db) {
        // These columns must match, one for one, the 22 entries checked in g below, or validation
        // fails on a fresh install.
        _db.o("CREATE TABLE IF NOT EXISTS `alarms` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `hourOfDay` INTEGER NOT NULL, `minuteOfHour` INTEGER NOT NULL, `isActive` INTEGER NOT NULL, `label` TEXT, `vibrate` INTEGER NOT NULL, `sunday` INTEGER NOT NULL, `monday` INTEGER NOT NULL, `tueday` INTEGER NOT NULL, `wednesday` INTEGER NOT NULL, `thursday` INTEGER NOT NULL, `friday` INTEGER NOT NULL, `saturday` INTEGER NOT NULL, `nextAlarm` INTEGER NOT NULL, `nextSnooze` INTEGER NOT NULL, `preDismissedAlarm` INTEGER NOT NULL, `deleted` INTEGER NOT NULL, `ringtoneType` TEXT, `ringtoneUri` TEXT, `puzzleType` TEXT, `puzzleCount` INTEGER NOT NULL, `puzzleDifficulty` INTEGER NOT NULL)");
        _db.o("CREATE TABLE IF NOT EXISTS `ringtoneFiles` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `uri` TEXT)");
        _db.o("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // This hash is the same literal passed as the first hash at the end of the callback.
        // Change both together with the schema.
        _db.o("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '90687f2246558b41b6aff354e89b6988')");
      }

      @Override
      public void b(c.p.a.b_2 _db) {
        // Drops only the two entity tables, losing all their rows. room_master_table is left in
        // place.
        _db.o("DROP TABLE IF EXISTS `alarms`");
        _db.o("DROP TABLE IF EXISTS `ringtoneFiles`");
        // The callback list may be null. Its size is read once, before the loop.
        if (AppDatabase_Impl.this.h != null) {
          for (int _i = 0, _size = AppDatabase_Impl.this.h.size(); _i < _size; _i++) {
            AppDatabase_Impl.this.h.get(_i).b(_db);
          }
        }
      }

      @Override
      protected void c(c.p.a.b_2 _db) {
        if (AppDatabase_Impl.this.h != null) {
          for (int _i = 0, _size = AppDatabase_Impl.this.h.size(); _i < _size; _i++) {
            AppDatabase_Impl.this.h.get(_i).a(_db);
          }
        }
      }

      @Override
      public void d(c.p.a.b_2 _db) {
        // Stored and r(_db) called before the callbacks run, so callbacks see the opened database
        // already set.
        AppDatabase_Impl.this.a_4 = _db;
        r(_db);
        if (AppDatabase_Impl.this.h != null) {
          for (int _i = 0, _size = AppDatabase_Impl.this.h.size(); _i < _size; _i++) {
            AppDatabase_Impl.this.h.get(_i).c(_db);
          }
        }
      }

      @Override
      public void e(c.p.a.b_2 _db) {
      }

      @Override
      public void f(c.p.a.b_2 _db) {
        androidx.room.y0.c_2.a(_db);
      }

      @Override
      protected q0.b_2 g(c.p.a.b_2 _db) {
        // Capacity 22 equals the column count in the CREATE statement above.
        final HashMap<String, f_2.a> _columnsAlarms = new HashMap<String, f_2.a>(22);
        _columnsAlarms.put("id", new f_2.a("id", "INTEGER", true, 1, null, 1));
        _columnsAlarms.put("hourOfDay", new f_2.a("hourOfDay", "INTEGER", true, 0, null, 1));
        _columnsAlarms.put("minuteOfHour", new f_2.a("minuteOfHour", "INTEGER", true, 0, null, 1));
        _columnsAlarms.put("isActive", new f_2.a("isActive", "INTEGER", true, 0, null, 1));
        _columnsAlarms.put("label", new f_2.a("label", "TEXT", false, 0, null, 1));
        _columnsAlarms.put("vibrate", new f_2.a("vibrate", "INTEGER", true, 0, null, 1));
        _columnsAlarms.put("sunday", new f_2.a("sunday", "INTEGER", true, 0, null, 1));
        _columnsAlarms.put("monday", new f_2.a("monday", "INTEGER", true, 0, null, 1));
        _columnsAlarms.put("tueday", new f_2.a("tueday", "INTEGER", true, 0, null, 1));
        _columnsAlarms.put("wednesday", new f_2.a("wednesday", "INTEGER", true, 0, null, 1));
        _columnsAlarms.put("thursday", new f_2.a("thursday", "INTEGER", true, 0, null, 1));
        _columnsAlarms.put("friday", new f_2.a("friday", "INTEGER", true, 0, null, 1));
        _columnsAlarms.put("saturday", new f_2.a("saturday", "INTEGER", true, 0, null, 1));
        _columnsAlarms.put("nextAlarm", new f_2.a("nextAlarm", "INTEGER", true, 0, null, 1));
        _columnsAlarms.put("nextSnooze", new f_2.a("nextSnooze", "INTEGER", true, 0, null, 1));
        _columnsAlarms.put("preDismissedAlarm", new f_2.a("preDismissedAlarm", "INTEGER", true, 0, null, 1));
        _columnsAlarms.put("deleted", new f_2.a("deleted", "INTEGER", true, 0, null, 1));
        _columnsAlarms.put("ringtoneType", new f_2.a("ringtoneType", "TEXT", false, 0, null, 1));
        _columnsAlarms.put("ringtoneUri", new f_2.a("ringtoneUri", "TEXT", false, 0, null, 1));
        _columnsAlarms.put("puzzleType", new f_2.a("puzzleType", "TEXT", false, 0, null, 1));
        _columnsAlarms.put("puzzleCount", new f_2.a("puzzleCount", "INTEGER", true, 0, null, 1));
        _columnsAlarms.put("puzzleDifficulty", new f_2.a("puzzleDifficulty", "INTEGER", true, 0, null, 1));
        final HashSet<f_2.b_2> _foreignKeysAlarms = new HashSet<f_2.b_2>(0);
        final HashSet<f_2.d_2> _indicesAlarms = new HashSet<f_2.d_2>(0);
        final f_2 _infoAlarms = new f_2("alarms", _columnsAlarms, _foreignKeysAlarms, _indicesAlarms);
        final f_2 _existingAlarms = f_2.a(_db, "alarms");
        // Returns on the first table that differs, so ringtoneFiles is not checked when alarms
        // fails. The message names the entity class and shows expected and found schemas.
        if (! _infoAlarms.equals(_existingAlarms)) {
          return new q0.b_2(false, "alarms(com.quanobex.moonworshipper.persistence.database.room.model.RoomAlarm).\n"
                  + " Expected:\n" + _infoAlarms + "\n"
                  + " Found:\n" + _existingAlarms);
        }
        // Two columns: id, the autoincrement key, and uri, which may be null.
        final HashMap<String, f_2.a> _columnsRingtoneFiles = new HashMap<String, f_2.a>(2);
        _columnsRingtoneFiles.put("id", new f_2.a("id", "INTEGER", true, 1, null, 1));
        _columnsRingtoneFiles.put("uri", new f_2.a("uri", "TEXT", false, 0, null, 1));
        final HashSet<f_2.b_2> _foreignKeysRingtoneFiles = new HashSet<f_2.b_2>(0);
        final HashSet<f_2.d_2> _indicesRingtoneFiles = new HashSet<f_2.d_2>(0);
        final f_2 _infoRingtoneFiles = new f_2("ringtoneFiles", _columnsRingtoneFiles, _foreignKeysRingtoneFiles, _indicesRingtoneFiles);
        final f_2 _existingRingtoneFiles = f_2.a(_db, "ringtoneFiles");
        if (! _infoRingtoneFiles.equals(_existingRingtoneFiles)) {
          return new q0.b_2(false, "ringtoneFiles(com.quanobex.moonworshipper.persistence.database.room.model.RingtoneUri).\n"
                  + " Expected:\n" + _infoRingtoneFiles + "\n"
                  + " Found:\n" + _existingRingtoneFiles);
        }
        return new q0.b_2(true, null);
      }
    }, "90687f2246558b41b6aff354e89b6988", "c152f92eaa7f53da868d596e1eb030f3");
    final c.p.a.c_2.b_2.a _sqliteConfigBuilder = c.p.a.c_2.b_2.a(configuration.b);
    _sqliteConfigBuilder.c(configuration.c);
    _sqliteConfigBuilder.b(_openCallback);
    final c.p.a.c_2.b_2 _sqliteConfig = _sqliteConfigBuilder.a();
    return configuration.a.a(_sqliteConfig);
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> l() {
    // Maps each DAO interface to the converters its implementation declares.
    final HashMap<Class<?>, List<Class<?>>> _daosMap = new HashMap<Class<?>, List<Class<?>>>();
    _daosMap.put(AlarmDao.class, AlarmDaoImpl.getRequiredConverters());
    _daosMap.put(RingtoneDao.class, RingtoneDaoImpl.getRequiredConverters());
    return _daosMap;
  }
}

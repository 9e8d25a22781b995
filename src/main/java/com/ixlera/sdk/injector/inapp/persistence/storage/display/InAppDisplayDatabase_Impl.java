package com.ixlera.sdk.injector.inapp.persistence.storage.display;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import x0.c_2;
import x0.g_2;

import z0.i_2;
import z0.j_2;

public final class InAppDisplayDatabase_Impl extends InAppDisplayDatabase {
  private volatile InAppDisplayDao _displayDao;

  @Override
  protected j_2 createOpenHelper(DatabaseConfiguration config) {
    // Schema version 2. The first hash passed after the delegate must equal the one written into
    // room_master_table below.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(i_2 db) {
        db.s("CREATE TABLE IF NOT EXISTS `display` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `campaignHash` TEXT, `clientUuid` TEXT, `displayTime` INTEGER)");
        db.s("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Row 42 holds the schema identity hash, which must stay in step with the hash given to
        // RoomOpenHelper.
        db.s("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '1e3380d480a81b4541a8d94e90eb137c')");
      }

      @Override
      public void dropAllTables(i_2 db) {
        db.s("DROP TABLE IF EXISTS `display`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).b(db);
          }
        }
      }

      @Override
      protected void onCreate(i_2 db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).a(db);
          }
        }
      }

      @Override
      public void onOpen(i_2 db) {
        // mDatabase is set before the invalidation tracker is initialised and before user
        // callbacks run.
        mDatabase = db;
        internalInitInvalidationTracker(db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).c(db);
          }
        }
      }

      @Override
      public void onPreMigrate(i_2 db) {
        c_2.a(db);
      }

      @Override
      public void onPostMigrate(i_2 db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(i_2 db) {
        final HashMap<String, g_2.a_2> _columnsDisplay = new HashMap<String, g_2.a_2>(4);
        // These entries must agree with the CREATE TABLE above; any mismatch with the existing
        // table fails validation, and both descriptions go into the message.
        _columnsDisplay.put("id", new g_2.a_2("id", "INTEGER", true, 1, null, 1));
        _columnsDisplay.put("campaignHash", new g_2.a_2("campaignHash", "TEXT", false, 0, null, 1));
        _columnsDisplay.put("clientUuid", new g_2.a_2("clientUuid", "TEXT", false, 0, null, 1));
        _columnsDisplay.put("displayTime", new g_2.a_2("displayTime", "INTEGER", false, 0, null, 1));
        final HashSet<g_2.b_2> _foreignKeysDisplay = new HashSet<g_2.b_2>(0);
        final HashSet<g_2.d_2> _indicesDisplay = new HashSet<g_2.d_2>(0);
        final g_2 _infoDisplay = new g_2("display", _columnsDisplay, _foreignKeysDisplay, _indicesDisplay);
        final g_2 _existingDisplay = g_2.a(db, "display");
        if (! _infoDisplay.equals(_existingDisplay)) {
          return new RoomOpenHelper.ValidationResult(false, "display(com.ixlera.sdk.injector.inapp.persistence.storage.display.InAppDisplay).\n"
                  + " Expected:\n" + _infoDisplay + "\n"
                  + " Found:\n" + _existingDisplay);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "1e3380d480a81b4541a8d94e90eb137c", "d66130e5cacd2f90b3e185062b117867");
    final j_2.b_2 _sqliteConfig = j_2.b_2.a(config.b)
        .c(config.c)
        .b(_openCallback)
        .a();
    final j_2 _helper = config.a.a(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only `display` is observed; a table added later must be listed here to get change
    // notifications.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "display");
  }

  @Override
  public void clearAllTables() {
    // Clearing blocks on disk work, so it must not run on the main thread.
    super.assertNotMainThread();
    final i_2 _db = super.getOpenHelper().T();
    try {
      super.beginTransaction();
      _db.s("DELETE FROM `display`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // These steps come after endTransaction because VACUUM cannot run inside a transaction;
      // being in finally, they run even when the DELETE fails.
      _db.U("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.l0()) {
        _db.s("VACUUM");
      }
    }
  }

  @Override
  public List<v0.b_2> getAutoMigrations(
      Map<Class<? extends v0.a_2>, v0.a_2> autoMigrationSpecs) {
    return Arrays.asList();
  }

  @Override
  public Set<Class<? extends v0.a_2>> getRequiredAutoMigrationSpecs() {
    final Set<Class<? extends v0.a_2>> _autoMigrationSpecs = new HashSet<Class<? extends v0.a_2>>();
    return _autoMigrationSpecs;
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(InAppDisplayDao.class, InAppDisplayDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public InAppDisplayDao displayDao() {
    // The volatile field makes this double-checked lock publish a fully built DAO; at most one
    // instance is created.
    if (_displayDao != null) {
      return _displayDao;
    } else {
      synchronized(this) {
        if(_displayDao == null) {
          _displayDao = new InAppDisplayDao_Impl(this);
        }
        return _displayDao;
      }
    }
  }
}

/*
 * Supplies the concrete Room database behind InAppDisplayDatabase, at schema version 2 with the
 * single `display` table. createOpenHelper wires a RoomOpenHelper delegate that creates, drops,
 * validates and opens the schema, and hands it to the configured SQLite helper factory.
 * createInvalidationTracker watches `display` so that Room observers are told of writes.
 * displayDao lazily builds one InAppDisplayDao_Impl that all callers of this instance share.
 * clearAllTables empties the table without dropping it.
 */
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

import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;

public final class InAppDisplayDatabase_Impl extends InAppDisplayDatabase {
  /**
   * volatile so that a DAO published inside the lock is seen fully built by threads taking the
   * unlocked fast path in displayDao.
   */
  private volatile InAppDisplayDao _displayDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // The 2 is the schema version; with fallbackToDestructiveMigration, a different stored version
    // that has no migration leads to dropAllTables and then createAllTables.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(SupportSQLiteDatabase db) {
        // id is an AUTOINCREMENT key, so ids of deleted rows are not handed out again; the other
        // columns are nullable, which the validation below expects.
        db.execSQL("CREATE TABLE IF NOT EXISTS `display` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `campaignHash` TEXT, `clientUuid` TEXT, `displayTime` INTEGER)");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Stores this schema's identity hash in the row that Room reads back on open, to detect a
        // file written with a different schema.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '1e3380d480a81b4541a8d94e90eb137c')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase db) {
        // Runs on destructive migration; the callbacks registered on the builder are notified
        // after the table is gone.
        db.execSQL("DROP TABLE IF EXISTS `display`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase db) {
        // The database is stored and the invalidation tracker set up before the user onOpen
        // callbacks run, so queries made in those callbacks are tracked.
        mDatabase = db;
        internalInitInvalidationTracker(db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase db) {
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
        // Expected shape of `display`: each Column gives name, type, not-null flag, primary-key
        // position (1 for id, 0 otherwise), default value and origin; the table has no foreign
        // keys or indices.
        final HashMap<String, TableInfo.Column> _columnsDisplay = new HashMap<String, TableInfo.Column>(4);
        _columnsDisplay.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsDisplay.put("campaignHash", new TableInfo.Column("campaignHash", "TEXT", false, 0, null, 1));
        _columnsDisplay.put("clientUuid", new TableInfo.Column("clientUuid", "TEXT", false, 0, null, 1));
        _columnsDisplay.put("displayTime", new TableInfo.Column("displayTime", "INTEGER", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDisplay = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDisplay = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDisplay = new TableInfo("display", _columnsDisplay, _foreignKeysDisplay, _indicesDisplay);
        final TableInfo _existingDisplay = TableInfo.read(db, "display");
        // A table that differs in any column, key or index yields an invalid result carrying the
        // expected and found descriptions, which Room reports as a failed migration.
        if (! _infoDisplay.equals(_existingDisplay)) {
          return new RoomOpenHelper.ValidationResult(false, "display(com.ixlera.sdk.injector.inapp.persistence.storage.display.InAppDisplay).\n"
                  + " Expected:\n" + _infoDisplay + "\n"
                  + " Found:\n" + _existingDisplay);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "1e3380d480a81b4541a8d94e90eb137c", "d66130e5cacd2f90b3e185062b117867");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
        .name(config.name)
        .callback(_openCallback)
        .build();
    // The factory from the builder configuration creates the actual helper; the database file is
    // not opened at this point.
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only `display` is tracked; there are no full-text shadow tables and no views.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "display");
  }

  @Override
  public void clearAllTables() {
    // Fails when called on the main thread, since the delete, the checkpoint and VACUUM all block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `display`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the commit, the WAL checkpoint writes the change into the main file; VACUUM then
      // shrinks the file, but only when no outer transaction is open, since SQLite rejects VACUUM
      // inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public List<Migration> getAutoMigrations(
      Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // There are no automatic migrations, so a version change falls back to the builder's
    // destructive behavior.
    return Arrays.asList();
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final Set<Class<? extends AutoMigrationSpec>> _autoMigrationSpecs = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecs;
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Maps the DAO to its empty converter list, so the builder needs no converter instances.
    _typeConvertersMap.put(InAppDisplayDao.class, InAppDisplayDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public InAppDisplayDao displayDao() {
    // Double-checked lazy creation: the fast path skips the lock once the DAO exists, and the
    // second check inside the lock stops two threads that both saw null from building two DAOs.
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

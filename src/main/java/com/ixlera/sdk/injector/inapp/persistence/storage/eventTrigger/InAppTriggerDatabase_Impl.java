package com.ixlera.sdk.injector.inapp.persistence.storage.eventTrigger;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import x0.g_2;

import z0.i_2;
import z0.j_2;

/**
 * Room database holding the single triggers table at schema version 3.
 */
public final class InAppTriggerDatabase_Impl extends InAppTriggerDatabase {
  private volatile InAppTriggerDao _triggerDao;

  @Override
  protected j_2 createOpenHelper(DatabaseConfiguration configuration) {
    // The version passed here and the two hash strings after the delegate belong to the current
    // table layout. Changing the layout without updating them breaks the open-time checks.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(3) {
      @Override
      public void createAllTables(i_2 _db) {
        // campaignHash is the NOT NULL primary key. The other columns are nullable, so every read
        // must handle null in each of them.
        _db.s("CREATE TABLE IF NOT EXISTS `triggers` (`campaignHash` TEXT NOT NULL, `clientUuid` TEXT, `triggerName` TEXT, `expiration` INTEGER, PRIMARY KEY(`campaignHash`))");
        _db.s("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // This identity hash must stay equal to the first hash passed to RoomOpenHelper below.
        _db.s("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'bb0abe12759bcea393130cbe6c35b846')");
      }

      @Override
      public void dropAllTables(i_2 _db) {
        _db.s("DROP TABLE IF EXISTS `triggers`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).b(_db);
          }
        }
      }

      @Override
      protected void onCreate(i_2 _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).a(_db);
          }
        }
      }

      @Override
      public void onOpen(i_2 _db) {
        // The database reference is stored before the invalidation tracker and callbacks run, so
        // they can already use it.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).c(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(i_2 _db) {
        x0.c_2.a(_db);
      }

      @Override
      public void onPostMigrate(i_2 _db) {
      }

      // Builds the expected layout of triggers and compares it with the layout read from the file.
      // Any difference fails validation, and the message lists both the expected and the found
      // layout.
      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(i_2 _db) {
        // Compare the expected table layout with the one found in the database
        final HashMap<String, g_2.a_2> _columnsTriggers = new HashMap<String, g_2.a_2>(4);
        _columnsTriggers.put("campaignHash", new g_2.a_2("campaignHash", "TEXT", true, 1, null, 1));
        _columnsTriggers.put("clientUuid", new g_2.a_2("clientUuid", "TEXT", false, 0, null, 1));
        _columnsTriggers.put("triggerName", new g_2.a_2("triggerName", "TEXT", false, 0, null, 1));
        _columnsTriggers.put("expiration", new g_2.a_2("expiration", "INTEGER", false, 0, null, 1));
        final HashSet<g_2.b_2> _foreignKeysTriggers = new HashSet<g_2.b_2>(0);
        final HashSet<g_2.d_2> _indicesTriggers = new HashSet<g_2.d_2>(0);
        final g_2 _infoTriggers = new g_2("triggers", _columnsTriggers, _foreignKeysTriggers, _indicesTriggers);
        final g_2 _existingTriggers = g_2.a(_db, "triggers");
        if (!_infoTriggers.equals(_existingTriggers)) {
          return new RoomOpenHelper.ValidationResult(false, "triggers(com.ixlera.sdk.injector.inapp.persistence.storage.eventTrigger.InAppTrigger).\n"
                  + " Expected:\n" + _infoTriggers + "\n"
                  + " Found:\n" + _existingTriggers);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "bb0abe12759bcea393130cbe6c35b846", "0a93c3d79c9d1290ce2134d2b21d9af1");
    final j_2.b_2 _sqliteConfig = j_2.b_2.a(configuration.context).c(configuration.c).b(_openCallback).a();
    final j_2 _helper = configuration.sqliteOpenHelperFactory.a(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only the triggers table is tracked for invalidation; there are no shadow tables or views.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "triggers");
  }

  @Override
  public void clearAllTables() {
    // Must not run on the main thread. Every row is deleted in one transaction.
    super.assertNotMainThread();
    final i_2 _db = super.getOpenHelper().T();
    try {
      super.beginTransaction();
      _db.s("DELETE FROM `triggers`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Flush the WAL and reclaim space unless still inside a transaction
      _db.U("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.l0()) {
        _db.s("VACUUM");
      }
    }
  }

  @Override
  public InAppTriggerDao triggerDao() {
    // Double-checked locking: the volatile field lets the fast path skip the lock once the DAO is
    // set. The second null check inside the lock stops two threads from each building a DAO.
    if (_triggerDao != null) {
      return _triggerDao;
    } else {
      synchronized(this) {
        if(_triggerDao == null) {
          _triggerDao = new InAppTriggerDao_Impl(this);
        }
        return _triggerDao;
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(InAppTriggerDao.class, InAppTriggerDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends v0.a_2>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends v0.a_2>> _autoMigrationSpecsSet = new HashSet<Class<? extends v0.a_2>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<v0.b_2> getAutoMigrations(
      Map<Class<? extends v0.a_2>, v0.a_2> autoMigrationSpecs) {
    // No automatic migrations are declared.
    return Arrays.asList();
  }
}

package com.ixlera.sdk.injector.inapp.persistence.storage.definitions;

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

/**
 * The table DDL, onValidateSchema and the identity hashes below describe the same schema. They
 * must change together with the entity and the version.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class InAppDefinitionDatabase_Impl extends InAppDefinitionDatabase {
  private volatile InAppDefinitionDao _definitionDao;

  @Override
  protected j_2 createOpenHelper(DatabaseConfiguration configuration) {
    // Schema version 2.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(i_2 db) {
        // campaignHash is the sole primary key, so there is one row per hash across all clients.
        // The other three columns accept NULL.
        db.s("CREATE TABLE IF NOT EXISTS `definitions` (`campaignHash` TEXT NOT NULL, `clientUuid` TEXT, `expiration` INTEGER, `definition` TEXT, PRIMARY KEY(`campaignHash`))");
        db.s("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        db.s("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'f80a2e31c34037861d3c2febc4de3d74')");
      }

      @Override
      public void dropAllTables(i_2 db) {
        db.s("DROP TABLE IF EXISTS `definitions`");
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
        // Must mirror createAllTables column by column: type, NOT NULL and primary-key position.
        // Any difference makes Room reject the database with the Expected/Found message.
        final HashMap<String, g_2.a_2> _columnsDefinitions = new HashMap<String, g_2.a_2>(4);
        _columnsDefinitions.put("campaignHash", new g_2.a_2("campaignHash", "TEXT", true, 1, null, 1));
        _columnsDefinitions.put("clientUuid", new g_2.a_2("clientUuid", "TEXT", false, 0, null, 1));
        _columnsDefinitions.put("expiration", new g_2.a_2("expiration", "INTEGER", false, 0, null, 1));
        _columnsDefinitions.put("definition", new g_2.a_2("definition", "TEXT", false, 0, null, 1));
        final HashSet<g_2.b_2> _foreignKeysDefinitions = new HashSet<g_2.b_2>(0);
        final HashSet<g_2.d_2> _indicesDefinitions = new HashSet<g_2.d_2>(0);
        final g_2 _expectedDefinitions = new g_2("definitions", _columnsDefinitions, _foreignKeysDefinitions, _indicesDefinitions);
        final g_2 _existingDefinitions = g_2.a(db, "definitions");
        if (! _expectedDefinitions.equals(_existingDefinitions)) {
          return new RoomOpenHelper.ValidationResult(false, "definitions(com.ixlera.sdk.injector.inapp.persistence.storage.definitions.InAppStorageDefinition).\n"
                  + " Expected:\n" + _expectedDefinitions + "\n"
                  + " Found:\n" + _existingDefinitions);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "f80a2e31c34037861d3c2febc4de3d74", "962b3ff981dbb1f4eae229aa8ca7e716");
    final j_2.b_2 _sqliteConfig = j_2.b_2.a(configuration.b).c(configuration.c).b(_openCallback).a();
    final j_2 _helper = configuration.a.a(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Only the definitions table is tracked for change notifications.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "definitions");
  }

  @Override
  public void clearAllTables() {
    // Must not be called from the main thread.
    super.assertNotMainThread();
    final i_2 _db = super.getOpenHelper().T();
    try {
      super.beginTransaction();
      _db.s("DELETE FROM `definitions`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The checkpoint and VACUUM run after endTransaction, in finally, because SQLite refuses
      // VACUUM inside a transaction. They reclaim the space freed by the delete.
      _db.U("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.l0()) {
        _db.s("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(InAppDefinitionDao.class, InAppDefinitionDao_Impl.getRequiredConverters());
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
    final List<v0.b_2> _autoMigrations = Arrays.asList(new v0.b_2[0]);
    return _autoMigrations;
  }

  @Override
  public InAppDefinitionDao inAppDefinitionDao() {
    // Double-checked creation locked on this. The volatile field ensures one fully built DAO per
    // database instance.
    if (_definitionDao != null) {
      return _definitionDao;
    } else {
      synchronized(this) {
        if(_definitionDao == null) {
          _definitionDao = new InAppDefinitionDao_Impl(this);
        }
        return _definitionDao;
      }
    }
  }
}

package com.ixlera.sdk.injector.inapp.persistence.storage.variant;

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

public final class VariantDatabase_Impl extends VariantDatabase {
  private volatile VariantDao daoInstance;

  @Override
  protected j_2 createOpenHelper(final DatabaseConfiguration config) {
    // Schema version 2. The identity hash written below must equal the first hash passed to
    // RoomOpenHelper, or Room rejects the database when it opens.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(final i_2 db) {
        // campaignHash is the only NOT NULL column and the primary key; the other three columns
        // accept NULL.
        db.s("CREATE TABLE IF NOT EXISTS `variants` (`campaignHash` TEXT NOT NULL, `clientUuid` TEXT, `variantId` TEXT, `expiration` INTEGER, PRIMARY KEY(`campaignHash`))");
        db.s("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        db.s("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'a36b178fdb95b26350c7a0746f4b3296')");
      }

      @Override
      public void dropAllTables(final i_2 db) {
        db.s("DROP TABLE IF EXISTS `variants`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).b(db);
          }
        }
      }

      @Override
      protected void onCreate(final i_2 db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).a(db);
          }
        }
      }

      @Override
      public void onOpen(final i_2 db) {
        mDatabase = db;
        internalInitInvalidationTracker(db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).c(db);
          }
        }
      }

      @Override
      public void onPreMigrate(final i_2 db) {
        x0.c_2.a(db);
      }

      @Override
      public void onPostMigrate(final i_2 db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(final i_2 db) {
        // These four definitions must match the table created above exactly (type, nullability,
        // primary key position), or opening the database fails validation.
        final HashMap<String, g_2.a_2> _columnsVariants = new HashMap<String, g_2.a_2>(4);
        _columnsVariants.put("campaignHash", new g_2.a_2("campaignHash", "TEXT", true, 1, null, 1));
        _columnsVariants.put("clientUuid", new g_2.a_2("clientUuid", "TEXT", false, 0, null, 1));
        _columnsVariants.put("variantId", new g_2.a_2("variantId", "TEXT", false, 0, null, 1));
        _columnsVariants.put("expiration", new g_2.a_2("expiration", "INTEGER", false, 0, null, 1));
        final HashSet<g_2.b_2> _foreignKeysVariants = new HashSet<g_2.b_2>(0);
        final HashSet<g_2.d_2> _indicesVariants = new HashSet<g_2.d_2>(0);
        final g_2 _infoVariants = new g_2("variants", _columnsVariants, _foreignKeysVariants, _indicesVariants);
        final g_2 _existingVariants = g_2.a(db, "variants");
        if (!_infoVariants.equals(_existingVariants)) {
          return new RoomOpenHelper.ValidationResult(false, "variants(com.ixlera.sdk.injector.inapp.persistence.storage.variant.VariantContainer).\n"
                  + " Expected:\n" + _infoVariants + "\n"
                  + " Found:\n" + _existingVariants);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "a36b178fdb95b26350c7a0746f4b3296", "a5438bf22b5286ef828bf0d6d40d91ab");
    final j_2.b_2 _sqliteConfig = j_2.b_2.a(config.b).c(config.c).b(_openCallback).a();
    final j_2 _helper = config.a.a(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only the `variants` table is tracked, so observers are told of changes to that table alone.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "variants");
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread, since it deletes every row and may VACUUM.
    super.assertNotMainThread();
    final i_2 _db = super.getOpenHelper().T();
    try {
      super.beginTransaction();
      _db.s("DELETE FROM `variants`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs after the transaction has ended, so the deleted rows are flushed from the write-ahead
      // log even if the delete threw.
      _db.U("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.l0()) {
        _db.s("VACUUM");
      }
    }
  }

  @Override
  public List<v0.b_2> getAutoMigrations(
      final Map<Class<? extends v0.a_2>, v0.a_2> autoMigrationSpecsMap) {
    return Arrays.asList(new v0.b_2[0]);
  }

  @Override
  public Set<Class<? extends v0.a_2>> getRequiredAutoMigrationSpecs() {
    return new HashSet<Class<? extends v0.a_2>>();
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(VariantDao.class, VariantDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public VariantDao variantDao() {
    // The field is volatile, so this double-checked lock hands every caller one fully built DAO
    // per database instance.
    if (daoInstance != null) {
      return daoInstance;
    } else {
      synchronized(this) {
        if(daoInstance == null) {
          daoInstance = new VariantDao_Impl(this);
        }
        return daoInstance;
      }
    }
  }
}

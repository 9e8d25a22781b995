/*
 * Implements the trigger store on SQLite through Room. The constructor prepares insert, delete and
 * update adapters for whole InAppTrigger rows, plus two shared statements for bulk deletes, and
 * each public method wraps one of them. Writes are built with Completable.fromCallable, so the SQL
 * runs on every subscription, each time inside its own transaction that rolls back if the
 * statement throws. The lookup binds its arguments when it is called but queries only when the
 * Single is subscribed, and it maps each cursor row back to an InAppTrigger. Expiration dates
 * cross the boundary as Long values through TimeStampConverter.
 */
package com.ixlera.sdk.injector.inapp.persistence.storage.eventTrigger;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import com.ixlera.sdk.injector.inapp.persistence.storage.TimeStampConverter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Single;

import androidx.room.util.DBUtil;

import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.rxjava3.RxRoom;

public final class InAppTriggerDao_Impl implements InAppTriggerDao {
  private final RoomDatabase database;

  private final EntityInsertionAdapter<InAppTrigger> insertAdapter;

  private final EntityDeletionOrUpdateAdapter<InAppTrigger> deleteAdapter;

  private final EntityDeletionOrUpdateAdapter<InAppTrigger> updateAdapter;

  private final SharedSQLiteStatement clearExpiredAdapter;

  private final SharedSQLiteStatement deleteByHashAdapter;

  public InAppTriggerDao_Impl(RoomDatabase __db) {
    this.database = __db;
    this.insertAdapter = new EntityInsertionAdapter<InAppTrigger>(__db) {
      @Override
      public String createQuery() {
        // Because campaignHash is the table's primary key, saving a hash that already exists
        // replaces the whole row even when its clientUuid differs. For example, saving hash h for
        // client A and then h for client B leaves a single row, owned by B.
        return "INSERT OR REPLACE INTO `triggers` (`campaignHash`,`clientUuid`,`triggerName`,`expiration`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, InAppTrigger entity) {
        if (entity.getCampaignHash() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getCampaignHash());
        }
        if (entity.getClientUuid() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getClientUuid());
        }
        if (entity.getTrigger() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getTrigger());
        }
        // A null result from the converter is stored as NULL, and clearExpiredTriggers never
        // matches such a row.
        final Long _tmp = TimeStampConverter.toTimestamp(entity.getExpiration());
        if (_tmp == null) {
          statement.bindNull(4);
        } else {
          statement.bindLong(4, _tmp);
        }
      }
    };
    this.deleteAdapter = new EntityDeletionOrUpdateAdapter<InAppTrigger>(__db) {
      @Override
      public String createQuery() {
        // Matches on the hash alone, so a row goes whatever its clientUuid. A null hash binds
        // NULL, which equals nothing in SQL, so nothing is deleted.
        return "DELETE FROM `triggers` WHERE `campaignHash` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, InAppTrigger entity) {
        if (entity.getCampaignHash() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getCampaignHash());
        }
      }
    };
    this.updateAdapter = new EntityDeletionOrUpdateAdapter<InAppTrigger>(__db) {
      @Override
      public String createQuery() {
        // The WHERE key is the entity's own hash, so campaignHash is rewritten with the same value
        // and only the other three columns change. If no row has that hash, nothing is written and
        // no error is raised.
        return "UPDATE OR ABORT `triggers` SET `campaignHash` = ?,`clientUuid` = ?,`triggerName` = ?,`expiration` = ? WHERE `campaignHash` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, InAppTrigger entity) {
        if (entity.getCampaignHash() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getCampaignHash());
        }
        if (entity.getClientUuid() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getClientUuid());
        }
        if (entity.getTrigger() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getTrigger());
        }
        final Long _tmp = TimeStampConverter.toTimestamp(entity.getExpiration());
        if (_tmp == null) {
          statement.bindNull(4);
        } else {
          statement.bindLong(4, _tmp);
        }
        // WHERE clause argument
        if (entity.getCampaignHash() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getCampaignHash());
        }
      }
    };
    this.clearExpiredAdapter = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Strictly less than: with a cutoff of 1000, a row expiring at 999 is removed and one at
        // 1000 is kept.
        final String _query = "DELETE FROM triggers WHERE expiration < ?";
        return _query;
      }
    };
    this.deleteByHashAdapter = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Both conditions must hold, so the same hash stored under another client survives.
        final String _query = "DELETE FROM triggers WHERE campaignHash = ? AND clientUuid = ?";
        return _query;
      }
    };
  }

  @Override
  public Completable saveInAppTrigger(final InAppTrigger event) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() {
        // endTransaction commits only if setTransactionSuccessful ran. If insert throws, the write
        // is rolled back and the Completable fails with that exception.
        database.beginTransaction();
        try {
          insertAdapter.insert(event);
          database.setTransactionSuccessful();
          return null;
        } finally {
          database.endTransaction();
        }
      }
    });
  }

  @Override
  public Completable saveInAppTriggers(final List<InAppTrigger> triggers) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() {
        database.beginTransaction();
        try {
          // The whole list shares one transaction, so one failing element leaves none of the list
          // stored. Duplicate hashes inside the list collapse to the last one, through INSERT OR
          // REPLACE.
          insertAdapter.insert(triggers);
          database.setTransactionSuccessful();
          return null;
        } finally {
          database.endTransaction();
        }
      }
    });
  }

  @Override
  public Single<List<InAppTrigger>> searchForTrigger(String clientUuid, String triggerName) {
    final String _sql = "SELECT * FROM triggers WHERE clientUuid = ? AND triggerName = ?";
    // Binding happens here, so the arguments are fixed when searchForTrigger is called, not when
    // the Single is subscribed. A null argument binds NULL, which matches no row, so the result is
    // an empty list.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (clientUuid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, clientUuid);
    }
    _argIndex = 2;
    if (triggerName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, triggerName);
    }
    return RxRoom.createSingle(new Callable<List<InAppTrigger>>() {
      @Override
      public List<InAppTrigger> call() {
        // Runs on every subscription against the same bound statement, and the cursor is closed in
        // finally even if reading a column throws.
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          final int _cursorIndexOfCampaignHash = CursorUtil.getColumnIndexOrThrow(_cursor, "campaignHash");
          final int _cursorIndexOfClientUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "clientUuid");
          final int _cursorIndexOfTrigger = CursorUtil.getColumnIndexOrThrow(_cursor, "triggerName");
          final int _cursorIndexOfExpiration = CursorUtil.getColumnIndexOrThrow(_cursor, "expiration");
          // Sized to the row count. With no match the loop never runs, and an empty list is
          // returned rather than an error.
          final List<InAppTrigger> _result = new ArrayList<InAppTrigger>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final InAppTrigger _item;
            final String _tmpCampaignHash;
            if (_cursor.isNull(_cursorIndexOfCampaignHash)) {
              _tmpCampaignHash = null;
            } else {
              _tmpCampaignHash = _cursor.getString(_cursorIndexOfCampaignHash);
            }
            final String _tmpClientUuid;
            if (_cursor.isNull(_cursorIndexOfClientUuid)) {
              _tmpClientUuid = null;
            } else {
              _tmpClientUuid = _cursor.getString(_cursorIndexOfClientUuid);
            }
            final String _tmpTrigger;
            if (_cursor.isNull(_cursorIndexOfTrigger)) {
              _tmpTrigger = null;
            } else {
              _tmpTrigger = _cursor.getString(_cursorIndexOfTrigger);
            }
            final Long _tmp;
            if (_cursor.isNull(_cursorIndexOfExpiration)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfExpiration);
            }
            final Date _tmpExpiration = TimeStampConverter.fromTimestamp(_tmp);
            _item = new InAppTrigger(_tmpCampaignHash,_tmpClientUuid,_tmpTrigger,_tmpExpiration);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The pooled query is released only when the callable is collected, not after each run,
      // because every re-subscription executes it again with the same bindings.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Completable clearExpiredTriggers(final Long cleanupExpireTimestamp) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() {
        // The shared statement must be handed back through release, which the finally block does
        // after the transaction ends, even when the delete fails.
        final SupportSQLiteStatement _stmt = clearExpiredAdapter.acquire();
        int _argIndex = 1;
        // A null cutoff binds NULL, and expiration < NULL is never true, so no row is deleted.
        if (cleanupExpireTimestamp == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindLong(_argIndex, cleanupExpireTimestamp);
        }
        database.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          database.setTransactionSuccessful();
          return null;
        } finally {
          database.endTransaction();
          clearExpiredAdapter.release(_stmt);
        }
      }
    });
  }

  @Override
  public Completable updateInAppTrigger(final InAppTrigger inAppTrigger) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() {
        database.beginTransaction();
        try {
          // handle reports how many rows it changed, but that count is dropped, so a missing row
          // still completes normally.
          updateAdapter.handle(inAppTrigger);
          database.setTransactionSuccessful();
          return null;
        } finally {
          database.endTransaction();
        }
      }
    });
  }

  @Override
  public Completable deleteInAppTrigger(final InAppTrigger trigger) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() {
        database.beginTransaction();
        try {
          deleteAdapter.handle(trigger);
          database.setTransactionSuccessful();
          return null;
        } finally {
          database.endTransaction();
        }
      }
    });
  }

  @Override
  public Completable deleteInAppTriggerByCampaignHash(final String hash, final String clientUuid) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() {
        final SupportSQLiteStatement _stmt = deleteByHashAdapter.acquire();
        int _argIndex = 1;
        if (hash == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, hash);
        }
        _argIndex = 2;
        if (clientUuid == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, clientUuid);
        }
        database.beginTransaction();
        try {
          // The number of deleted rows is not reported, so a hash with no match completes the same
          // as one that deleted a row.
          _stmt.executeUpdateDelete();
          database.setTransactionSuccessful();
          return null;
        } finally {
          database.endTransaction();
          deleteByHashAdapter.release(_stmt);
        }
      }
    });
  }

  /**
   * Lists no converter classes, because TimeStampConverter is only called statically.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}

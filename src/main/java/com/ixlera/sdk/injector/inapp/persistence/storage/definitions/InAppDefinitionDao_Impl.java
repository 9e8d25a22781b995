/*
 * Implements the definition DAO against a table named definitions. Each InAppStorageDefinition is
 * stored as four columns: campaign hash, client UUID, expiration as a Long, and the in-app
 * definition as Gson JSON. Writes are wrapped in Completable.fromCallable, so nothing touches the
 * database until subscription, and each runs in a transaction that commits only if its statement
 * returns without throwing. Reads bind their arguments when the method is called, then run the
 * query through RxRoom on subscription and rebuild entities column by column. The insert, delete,
 * update, expiry and hash-delete statements are built once in the constructor and reused.
 */
package com.ixlera.sdk.injector.inapp.persistence.storage.definitions;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import com.ixlera.sdk.injector.inapp.net.model.InAppDefinition;
import com.ixlera.sdk.injector.inapp.persistence.storage.TimeStampConverter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Single;

import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;

import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.rxjava3.RxRoom;

@SuppressWarnings({"unchecked", "deprecation"})
public final class InAppDefinitionDao_Impl implements InAppDefinitionDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<InAppStorageDefinition> __insertionAdapterOfInAppStorageDefinition;

  private final EntityDeletionOrUpdateAdapter<InAppStorageDefinition> __deletionAdapterOfInAppStorageDefinition;

  private final EntityDeletionOrUpdateAdapter<InAppStorageDefinition> __updateAdapterOfInAppStorageDefinition;

  private final SharedSQLiteStatement __clearExpiredAdapter;

  private final SharedSQLiteStatement __deleteByHashAdapter;

  // One converter serves insert, update and both reads, so every JSON round trip goes through the
  // same Gson.
  private final InAppDefinitionConverter __inAppDefinitionConverter = new InAppDefinitionConverter();

  public InAppDefinitionDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // INSERT OR REPLACE with campaignHash as the primary key means that saving a hash that already
    // exists overwrites that row instead of failing.
    this.__insertionAdapterOfInAppStorageDefinition = new EntityInsertionAdapter<InAppStorageDefinition>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `definitions` (`campaignHash`,`clientUuid`,`expiration`,`definition`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, InAppStorageDefinition value) {
        // Positions follow the column list: 1 hash, 2 UUID, 3 expiration, 4 JSON. A null field
        // binds SQL NULL instead of throwing.
        if (value.getCampaignHash() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, value.getCampaignHash());
        }
        if (value.getUuid() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.getUuid());
        }
        final Long _tmp;
        // The expiration Date becomes whatever Long TimeStampConverter returns; a null result is
        // stored as NULL.
        _tmp = TimeStampConverter.toTimestamp(value.getExpiration());
        if (_tmp == null) {
          statement.bindNull(3);
        } else {
          statement.bindLong(3, _tmp);
        }
        final String _tmp_1;
        _tmp_1 = __inAppDefinitionConverter.inAppDetailsToString(value.getInAppDefinition());
        if (_tmp_1 == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, _tmp_1);
        }
      }
    };
    // Deletes by primary key only; the entity's client UUID plays no part in matching.
    this.__deletionAdapterOfInAppStorageDefinition = new EntityDeletionOrUpdateAdapter<InAppStorageDefinition>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `definitions` WHERE `campaignHash` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, InAppStorageDefinition value) {
        if (value.getCampaignHash() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, value.getCampaignHash());
        }
      }
    };
    // UPDATE OR ABORT: a constraint failure aborts the statement, and the exception reaches the
    // subscriber.
    this.__updateAdapterOfInAppStorageDefinition = new EntityDeletionOrUpdateAdapter<InAppStorageDefinition>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `definitions` SET `campaignHash` = ?,`clientUuid` = ?,`expiration` = ?,`definition` = ? WHERE `campaignHash` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, InAppStorageDefinition value) {
        if (value.getCampaignHash() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, value.getCampaignHash());
        }
        if (value.getUuid() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.getUuid());
        }
        final Long _tmp;
        _tmp = TimeStampConverter.toTimestamp(value.getExpiration());
        if (_tmp == null) {
          statement.bindNull(3);
        } else {
          statement.bindLong(3, _tmp);
        }
        final String _tmp_1;
        _tmp_1 = __inAppDefinitionConverter.inAppDetailsToString(value.getInAppDefinition());
        if (_tmp_1 == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, _tmp_1);
        }
        // Position 5 repeats the hash for the WHERE clause, so the row is found by its own key,
        // and the SET writes back the same key.
        if (value.getCampaignHash() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, value.getCampaignHash());
        }
      }
    };
    // Shared statements are compiled once and acquired and released on each call; SQLite matches
    // the upper-case table name without regard to case.
    this.__clearExpiredAdapter = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // NULL expirations never satisfy <, so those rows survive. For example, a time of 1000
        // deletes a row with 999 but keeps rows with 1000 or NULL.
        final String _query = "DELETE FROM DEFINITIONS WHERE expiration < ?";
        return _query;
      }
    };
    this.__deleteByHashAdapter = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // A NULL hash or UUID makes = never true, so binding null deletes nothing.
        final String _query = "DELETE FROM DEFINITIONS WHERE campaignHash = ? AND clientUuid = ?";
        return _query;
      }
    };
  }

  // This DAO needs no extra type converters from the database; it calls its converters directly.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public Completable saveInAppDefinition(final InAppStorageDefinition inAppDefinition) {
    // The callable runs on the subscribing thread; returning null just signals completion.
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfInAppStorageDefinition.insert(inAppDefinition);
          // Reached only if insert returns; if it throws, endTransaction in finally rolls back and
          // the error goes to the subscriber.
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public Completable saveInAppDefinitions(final List<InAppStorageDefinition> inAppDefinitions) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          // The whole list goes in one transaction, so a failure on any item rolls back the batch;
          // an empty list commits with no change.
          __insertionAdapterOfInAppStorageDefinition.insert(inAppDefinitions);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public Completable deleteDefinitionByCampaignHash(final String campaignHash,
      final String clientUuid) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        // The shared statement is acquired and bound before the transaction opens, and released in
        // finally after the transaction ends, so the next call can reuse it.
        final SupportSQLiteStatement _stmt = __deleteByHashAdapter.acquire();
        int _argIndex = 1;
        if (campaignHash == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, campaignHash);
        }
        _argIndex = 2;
        if (clientUuid == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, clientUuid);
        }
        __db.beginTransaction();
        try {
          // The count of deleted rows is discarded; deleting a hash that is absent completes
          // normally.
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
          __deleteByHashAdapter.release(_stmt);
        }
      }
    });
  }

  @Override
  public Completable updateInAppDefinition(final InAppStorageDefinition inAppDefinition) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          // If no row has this hash, the update changes nothing and raises no error.
          __updateAdapterOfInAppStorageDefinition.handle(inAppDefinition);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public Completable deleteInAppDefinition(final InAppStorageDefinition inAppDefinition) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          // An entity whose hash is not stored is a no-op that still completes.
          __deletionAdapterOfInAppStorageDefinition.handle(inAppDefinition);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public Completable clearExpiredDefinitions(final Long refreshTime) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        final SupportSQLiteStatement _stmt = __clearExpiredAdapter.acquire();
        int _argIndex = 1;
        // A null refreshTime binds NULL, and expiration < NULL is never true, so nothing is
        // removed.
        if (refreshTime == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindLong(_argIndex, refreshTime);
        }
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
          __clearExpiredAdapter.release(_stmt);
        }
      }
    });
  }

  @Override
  public Single<List<InAppStorageDefinition>> getAllDefinitionsForClient(final String clientUuid) {
    final String _sql = "SELECT * FROM DEFINITIONS WHERE clientUuid = ?";
    // The query and its one argument are bound here, when the method is called, not on
    // subscription, so each subscription reruns the same bound query.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null clientUuid binds NULL, and = NULL matches no row, so the Single yields an empty list.
    if (clientUuid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, clientUuid);
    }
    return RxRoom.createSingle(new Callable<List<InAppStorageDefinition>>() {
      @Override
      public List<InAppStorageDefinition> call() throws Exception {
        // The cursor is closed in finally whether or not row mapping throws.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Columns are looked up by name once; a missing column throws before any row is read.
          final int _cursorIndexOfCampaignHash = CursorUtil.getColumnIndexOrThrow(_cursor, "campaignHash");
          final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "clientUuid");
          final int _cursorIndexOfExpiration = CursorUtil.getColumnIndexOrThrow(_cursor, "expiration");
          final int _cursorIndexOfInAppDefinition = CursorUtil.getColumnIndexOrThrow(_cursor, "definition");
          // Sized from the row count so the list does not grow while being filled.
          final List<InAppStorageDefinition> _result = new ArrayList<InAppStorageDefinition>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final InAppStorageDefinition _item;
            final String _tmpCampaignHash;
            if (_cursor.isNull(_cursorIndexOfCampaignHash)) {
              _tmpCampaignHash = null;
            } else {
              _tmpCampaignHash = _cursor.getString(_cursorIndexOfCampaignHash);
            }
            final String _tmpUuid;
            if (_cursor.isNull(_cursorIndexOfUuid)) {
              _tmpUuid = null;
            } else {
              _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
            }
            final Date _tmpExpiration;
            final Long _tmp;
            if (_cursor.isNull(_cursorIndexOfExpiration)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfExpiration);
            }
            // A NULL expiration reaches TimeStampConverter as a null Long.
            _tmpExpiration = TimeStampConverter.fromTimestamp(_tmp);
            final InAppDefinition _tmpInAppDefinition;
            final String _tmpTmp;
            if (_cursor.isNull(_cursorIndexOfInAppDefinition)) {
              _tmpTmp = null;
            } else {
              _tmpTmp = _cursor.getString(_cursorIndexOfInAppDefinition);
            }
            // The stored JSON goes back through Gson; a NULL column passes null in.
            _tmpInAppDefinition = __inAppDefinitionConverter.stringToInAppDetails(_tmpTmp);
            _item = new InAppStorageDefinition(_tmpCampaignHash,_tmpUuid,_tmpExpiration,_tmpInAppDefinition);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The pooled query goes back to Room only when the callable is collected, since the Single
        // may run the same bound statement on every subscription.
        _statement.release();
      }
    });
  }

  @Override
  public Single<List<InAppStorageDefinition>> searchForInAppDefinitionsByCampaignHashList(
      final List<String> campaignHashList, final String clientUuid) {
    // The SQL is built per call because the IN list needs one placeholder per hash. For example,
    // three hashes give IN(?,?,?) AND clientUuid = ? with four arguments, and the UUID is bound at
    // index 4.
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM DEFINITIONS WHERE campaignHash IN(");
    // A null list throws here. An empty list gives IN(), which SQLite accepts and matches nothing,
    // so the result is empty.
    final int _inputSize = campaignHashList.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") AND clientUuid = ");
    _stringBuilder.append("?");
    final String _sql = _stringBuilder.toString();
    final int _argCount = _inputSize + 1;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (String _item : campaignHashList) {
      // A null hash binds NULL, which IN never matches.
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    // With n hashes the UUID always takes index n + 1, whatever the loop left in _argIndex.
    _argIndex = 1 + _inputSize;
    if (clientUuid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, clientUuid);
    }
    return RxRoom.createSingle(new Callable<List<InAppStorageDefinition>>() {
      @Override
      public List<InAppStorageDefinition> call() throws Exception {
        // Rows are mapped exactly as in getAllDefinitionsForClient, with the same null handling
        // for each column.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfCampaignHash = CursorUtil.getColumnIndexOrThrow(_cursor, "campaignHash");
          final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "clientUuid");
          final int _cursorIndexOfExpiration = CursorUtil.getColumnIndexOrThrow(_cursor, "expiration");
          final int _cursorIndexOfInAppDefinition = CursorUtil.getColumnIndexOrThrow(_cursor, "definition");
          final List<InAppStorageDefinition> _result = new ArrayList<InAppStorageDefinition>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final InAppStorageDefinition _item_1;
            final String _tmpCampaignHash;
            if (_cursor.isNull(_cursorIndexOfCampaignHash)) {
              _tmpCampaignHash = null;
            } else {
              _tmpCampaignHash = _cursor.getString(_cursorIndexOfCampaignHash);
            }
            final String _tmpUuid;
            if (_cursor.isNull(_cursorIndexOfUuid)) {
              _tmpUuid = null;
            } else {
              _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
            }
            final Date _tmpExpiration;
            final Long _tmp;
            if (_cursor.isNull(_cursorIndexOfExpiration)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfExpiration);
            }
            _tmpExpiration = TimeStampConverter.fromTimestamp(_tmp);
            final InAppDefinition _tmpInAppDefinition;
            final String _tmpTmp;
            if (_cursor.isNull(_cursorIndexOfInAppDefinition)) {
              _tmpTmp = null;
            } else {
              _tmpTmp = _cursor.getString(_cursorIndexOfInAppDefinition);
            }
            _tmpInAppDefinition = __inAppDefinitionConverter.stringToInAppDetails(_tmpTmp);
            _item_1 = new InAppStorageDefinition(_tmpCampaignHash,_tmpUuid,_tmpExpiration,_tmpInAppDefinition);
            _result.add(_item_1);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Released on collection for the same reason as in getAllDefinitionsForClient: the bound
        // statement outlives one subscription.
        _statement.release();
      }
    });
  }
}

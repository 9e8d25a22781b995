/*
 * Implements InAppDisplayDao against the Room database's `display` table, which holds one row per
 * recorded display of a campaign to a client. The constructor builds the two write adapters once.
 * The write methods return Completables that open a transaction only when subscribed. The two
 * count queries bind their arguments as soon as the method is called, then run the SELECT and read
 * one integer each time the returned Single is subscribed. displayTime is stored as the long that
 * TimeStampConverter produces.
 */
package com.ixlera.sdk.injector.inapp.persistence.storage.display;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.rxjava3.EmptyResultSetException;

import com.ixlera.sdk.injector.inapp.persistence.storage.TimeStampConverter;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Single;

import androidx.room.util.DBUtil;

import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.rxjava3.RxRoom;

public final class InAppDisplayDao_Impl implements InAppDisplayDao {
  /**
   * The database every statement runs on; it also supplies the transaction calls the two write
   * methods use.
   */
  private final RoomDatabase __db;

  /**
   * Built once per DAO and reused for every insert, so the compiled INSERT statement is shared
   * across calls.
   */
  private final EntityInsertionAdapter<InAppDisplay> __insertionAdapterOfInAppDisplay;

  private final EntityDeletionOrUpdateAdapter<InAppDisplay> __deletionAdapterOfInAppDisplay;

  public InAppDisplayDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfInAppDisplay = new EntityInsertionAdapter<InAppDisplay>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL so SQLite's AUTOINCREMENT picks the key: an
        // entity with id 0 gets the next free id, while one with id 7 is stored as 7. OR ABORT
        // makes a conflicting id, such as an existing 7, fail the insert with an exception.
        return "INSERT OR ABORT INTO `display` (`id`,`campaignHash`,`clientUuid`,`displayTime`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, InAppDisplay value) {
        // The id is bound as a long, so a new entity must carry 0 for the nullif above to let the
        // database assign it.
        statement.bindLong(1, value.getId());
        // Null strings are bound as SQL NULL, which the columns accept; such rows can't match the
        // count queries, because their = comparisons are false against NULL.
        if (value.getCampaignHash() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.getCampaignHash());
        }
        if (value.getClientUuid() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, value.getClientUuid());
        }
        // A null converter result stores NULL, and that row is then left out of
        // getDisplayCountForCampaign, whose time filter can't match NULL.
        final Long _tmp = TimeStampConverter.toTimestamp(value.getDisplayTime());
        if (_tmp == null) {
          statement.bindNull(4);
        } else {
          statement.bindLong(4, _tmp);
        }
      }
    };
    this.__deletionAdapterOfInAppDisplay = new EntityDeletionOrUpdateAdapter<InAppDisplay>(__db) {
      @Override
      public String createQuery() {
        // Rows are matched by id alone, so only the passed entity's id matters; an id with no row
        // deletes nothing and the Completable still completes.
        return "DELETE FROM `display` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, InAppDisplay value) {
        statement.bindLong(1, value.getId());
      }
    };
  }

  @Override
  public Completable insertDisplayedInApp(final InAppDisplay inAppDisplay) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        // setTransactionSuccessful is reached only if insert did not throw; otherwise
        // endTransaction rolls back and the exception reaches the subscriber as an error.
        __db.beginTransaction();
        try {
          __insertionAdapterOfInAppDisplay.insert(inAppDisplay);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public Completable deleteDisplayedInApp(final InAppDisplay inAppDisplay) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          __deletionAdapterOfInAppDisplay.handle(inAppDisplay);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public Single<Integer> getDisplayCountForCampaign(final String clientUuid,
      final String campaignHash, final Long time) {
    // displayTime > ? is strict: with time 1000, a display stored at 1000 is not counted but one
    // at 1001 is. time must be in the units TimeStampConverter stores.
    final String _sql = "SELECT COUNT(*) FROM DISPLAY WHERE clientUuid = ? AND campaignHash = ? AND displayTime > ?";
    // Arguments are bound here, at call time, so each subscription to the Single reruns the query
    // with these same values.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (clientUuid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, clientUuid);
    }
    _argIndex = 2;
    if (campaignHash == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, campaignHash);
    }
    _argIndex = 3;
    // A null time binds NULL, and displayTime > NULL is not true for any row, so the count comes
    // back as 0.
    if (time == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, time);
    }
    return RxRoom.createSingle(new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        // Runs with no cursor copy and no cancellation signal; the cursor is closed in the finally
        // below.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          // COUNT(*) yields one row, and its first column is the result; an empty cursor or a NULL
          // value makes the Single fail with EmptyResultSetException instead of emitting null.
          if (_cursor.moveToFirst()) {
            final Integer _tmp;
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(0);
            }
            _result = _tmp;
          } else {
            _result = null;
          }
          if (_result == null) {
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Single<Integer> getDisplayLifetimeCountForCampaign(final String clientUuid,
      final String campaignHash) {
    // Same as getDisplayCountForCampaign without the time filter, so every stored display of this
    // campaign to this client is counted.
    final String _sql = "SELECT COUNT(*) FROM DISPLAY WHERE clientUuid = ? AND campaignHash = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (clientUuid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, clientUuid);
    }
    _argIndex = 2;
    if (campaignHash == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, campaignHash);
    }
    return RxRoom.createSingle(new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          if (_cursor.moveToFirst()) {
            final Integer _tmp;
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(0);
            }
            _result = _tmp;
          } else {
            _result = null;
          }
          if (_result == null) {
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Returns an empty list because TimeStampConverter is called statically, so the database needs
   * no converter instances for this DAO.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}

/*
 * Implements VariantDao on a Room database with SQL whose parameters are bound by hand. The
 * constructor builds reusable helpers for insert-or-replace, delete and update, each keyed on
 * campaignHash, plus one shared statement that deletes expired rows. Each write method wraps one
 * helper call in a transaction inside Completable.fromCallable, so the work runs when the
 * Completable is subscribed. Reads bind their arguments right away and then, inside an RxRoom
 * Single, map each cursor row into a VariantContainer. Expiration crosses TimeStampConverter in
 * both directions as a nullable Long.
 */
package com.ixlera.sdk.injector.inapp.persistence.storage.variant;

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

public final class VariantDao_Impl implements VariantDao {
    /**
     * The Room database that every adapter and statement below is bound to, and whose transactions
     * the write methods open and close.
     */
    private final RoomDatabase database;

    /**
     * INSERT OR REPLACE means a container whose campaignHash already exists overwrites that row
     * instead of failing, because campaignHash is the table's primary key.
     */
    private final EntityInsertionAdapter<VariantContainer> insertAdapter;

    /**
     * Deletes the row whose campaignHash matches the given container. The container's other fields
     * are ignored.
     */
    private final EntityDeletionOrUpdateAdapter<VariantContainer> deleteAdapter;

    /**
     * Updates the row whose campaignHash matches, rewriting all four columns.
     */
    private final EntityDeletionOrUpdateAdapter<VariantContainer> updateAdapter;

    /**
     * Compiled once and handed out through acquire and release, so repeated clears reuse one
     * statement.
     */
    private final SharedSQLiteStatement clearExpiredStatement;

    public VariantDao_Impl(RoomDatabase __db) {
        this.database = __db;
        this.insertAdapter = new EntityInsertionAdapter<VariantContainer>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `variants` (`campaignHash`,`clientUuid`,`variantId`,`expiration`) VALUES (?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, VariantContainer entity) {
                // Bind indexes are 1-based and follow the column order in the query text. Null
                // fields go through bindNull. Because campaignHash is NOT NULL in the schema, a
                // null hash makes the insert fail.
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
                if (entity.getVariantId() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getVariantId());
                }
                final Long _tmp;
                // The Date is turned into a nullable Long. A null result is stored as NULL, not as
                // 0.
                _tmp = TimeStampConverter.toTimestamp(entity.getExpiration());
                if (_tmp == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindLong(4, _tmp);
                }
            }
        };
        this.deleteAdapter = new EntityDeletionOrUpdateAdapter<VariantContainer>(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `variants` WHERE `campaignHash` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, VariantContainer entity) {
                if (entity.getCampaignHash() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.getCampaignHash());
                }
            }
        };
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<VariantContainer>(__db) {
            @Override
            public String createQuery() {
                // The SET list writes campaignHash back to its own value, because parameter 5 in
                // WHERE is the same hash. If no row has that hash, nothing changes.
                return "UPDATE OR ABORT `variants` SET `campaignHash` = ?,`clientUuid` = ?,`variantId` = ?,`expiration` = ? WHERE `campaignHash` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, VariantContainer entity) {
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
                if (entity.getVariantId() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getVariantId());
                }
                final Long _tmp;
                _tmp = TimeStampConverter.toTimestamp(entity.getExpiration());
                if (_tmp == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindLong(4, _tmp);
                }
                // Parameter 5 is the WHERE key and must equal parameter 1 so the updated row keeps
                // its identity.
                if (entity.getCampaignHash() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, entity.getCampaignHash());
                }
            }
        };
        this.clearExpiredStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // SQLite table names are case-insensitive, so VARIANTS is the variants table. The
                // comparison is strict: a row that expires exactly at the given time stays. Rows
                // with NULL expiration never compare as less, so they are never removed here.
                final String _query = "DELETE FROM VARIANTS WHERE expiration < ?";
                return _query;
            }
        };
    }

    @Override
    public Completable saveVariant(final VariantContainer container) {
        return Completable.fromCallable(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                // The insert runs inside a transaction, which is committed only when
                // setTransactionSuccessful is reached before endTransaction.
                database.beginTransaction();
                try {
                    insertAdapter.insert(container);
                    database.setTransactionSuccessful();
                    return null;
                } finally {
                    database.endTransaction();
                }
            }
        });
    }

    @Override
    public Completable updateVariantContainer(final VariantContainer variantContainer) {
        return Completable.fromCallable(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                database.beginTransaction();
                try {
                    // handle runs the update and returns the number of rows it changed. That count
                    // is not passed on, so the Completable completes even when no row matched.
                    updateAdapter.handle(variantContainer);
                    database.setTransactionSuccessful();
                    return null;
                } finally {
                    database.endTransaction();
                }
            }
        });
    }

    @Override
    public Completable deleteVariantContainer(final VariantContainer variantContainer) {
        return Completable.fromCallable(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                database.beginTransaction();
                try {
                    deleteAdapter.handle(variantContainer);
                    database.setTransactionSuccessful();
                    return null;
                } finally {
                    database.endTransaction();
                }
            }
        });
    }

    @Override
    public Completable insertVariants(final List<VariantContainer> variantContainerList) {
        return Completable.fromCallable(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                database.beginTransaction();
                try {
                    // The whole list is written in one transaction. If one row throws, none of the
                    // rows are kept.
                    insertAdapter.insert(variantContainerList);
                    database.setTransactionSuccessful();
                    return null;
                } finally {
                    database.endTransaction();
                }
            }
        });
    }

    @Override
    public Completable clearExpiredVariants(final Long currentTimestamp) {
        return Completable.fromCallable(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                // The shared statement is borrowed here and returned in finally. A null timestamp
                // binds NULL, and since expiration < NULL is never true, no row is deleted.
                final SupportSQLiteStatement _stmt = clearExpiredStatement.acquire();
                if (currentTimestamp == null) {
                    _stmt.bindNull(1);
                } else {
                    _stmt.bindLong(1, currentTimestamp);
                }
                database.beginTransaction();
                try {
                    _stmt.executeUpdateDelete();
                    database.setTransactionSuccessful();
                    return null;
                } finally {
                    database.endTransaction();
                    clearExpiredStatement.release(_stmt);
                }
            }
        });
    }

    @Override
    public Single<List<VariantContainer>> getAllVariants() {
        final String _sql = "SELECT * FROM VARIANTS";
        // The query object is acquired when this method is called, not when the Single is
        // subscribed. Each subscription reruns the query on it, and it is released only when the
        // callable is finalized.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return RxRoom.createSingle(new Callable<List<VariantContainer>>() {
            @Override
            public List<VariantContainer> call() throws Exception {
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    // Column positions are looked up once by name before the loop.
                    // getColumnIndexOrThrow fails if the table lacks a column.
                    final int _cursorIndexOfCampaignHash = CursorUtil.getColumnIndexOrThrow(_cursor, "campaignHash");
                    final int _cursorIndexOfClientUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "clientUuid");
                    final int _cursorIndexOfVariantId = CursorUtil.getColumnIndexOrThrow(_cursor, "variantId");
                    final int _cursorIndexOfExpiration = CursorUtil.getColumnIndexOrThrow(_cursor, "expiration");
                    // The list is sized to the row count up front.
                    final List<VariantContainer> _result = new ArrayList<VariantContainer>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final VariantContainer _item;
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
                        final String _tmpVariantId;
                        if (_cursor.isNull(_cursorIndexOfVariantId)) {
                            _tmpVariantId = null;
                        } else {
                            _tmpVariantId = _cursor.getString(_cursorIndexOfVariantId);
                        }
                        final Long _tmp;
                        // isNull is checked first so a NULL expiration stays a null Long instead
                        // of being read as 0.
                        if (_cursor.isNull(_cursorIndexOfExpiration)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getLong(_cursorIndexOfExpiration);
                        }
                        final Date _tmpExpiration;
                        _tmpExpiration = TimeStampConverter.fromTimestamp(_tmp);
                        // The constructor takes the fields in the table's column order: hash,
                        // client, variant, expiration.
                        _item = new VariantContainer(_tmpCampaignHash, _tmpClientUuid, _tmpVariantId, _tmpExpiration);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // Closing in finally releases the cursor even when reading a row throws.
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                // Returns the pooled query object to Room once the callable can no longer run.
                _statement.release();
            }
        });
    }

    @Override
    public Single<List<VariantContainer>> searchForVariant(final String clientUuid, final String hash) {
        // campaignHash is the primary key, so the returned list holds at most one row.
        final String _sql = "SELECT * FROM VARIANTS WHERE clientUuid = ? AND campaignHash = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        // Both arguments are bound now, at call time, so every subscription to the returned Single
        // searches for these same values. A null argument binds NULL, and = NULL never matches, so
        // the result is then an empty list.
        int _argIndex = 1;
        if (clientUuid == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, clientUuid);
        }
        _argIndex = 2;
        if (hash == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, hash);
        }
        return RxRoom.createSingle(new Callable<List<VariantContainer>>() {
            @Override
            public List<VariantContainer> call() throws Exception {
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    final int _cursorIndexOfCampaignHash = CursorUtil.getColumnIndexOrThrow(_cursor, "campaignHash");
                    final int _cursorIndexOfClientUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "clientUuid");
                    final int _cursorIndexOfVariantId = CursorUtil.getColumnIndexOrThrow(_cursor, "variantId");
                    final int _cursorIndexOfExpiration = CursorUtil.getColumnIndexOrThrow(_cursor, "expiration");
                    final List<VariantContainer> _result = new ArrayList<VariantContainer>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final VariantContainer _item;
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
                        final String _tmpVariantId;
                        if (_cursor.isNull(_cursorIndexOfVariantId)) {
                            _tmpVariantId = null;
                        } else {
                            _tmpVariantId = _cursor.getString(_cursorIndexOfVariantId);
                        }
                        final Long _tmp;
                        if (_cursor.isNull(_cursorIndexOfExpiration)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getLong(_cursorIndexOfExpiration);
                        }
                        final Date _tmpExpiration;
                        _tmpExpiration = TimeStampConverter.fromTimestamp(_tmp);
                        _item = new VariantContainer(_tmpCampaignHash, _tmpClientUuid, _tmpVariantId, _tmpExpiration);
                        _result.add(_item);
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
     * This DAO needs no Room type converters, because it calls TimeStampConverter directly.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}

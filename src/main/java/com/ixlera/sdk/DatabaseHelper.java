package com.ixlera.sdk;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ixlera.sdk.core.Ixlera;

/**
 * Opens the database of the event send queue (table TrackerEvent). It has its own file, apart from
 * the in-app event buffer, which uses a table of the same name.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "ixlera_tracker_events.db";
    private static final int DATABASE_VERSION = 1;

    public DatabaseHelper() {
        this(DATABASE_NAME);
    }

    /** The same table in another database file. */
    protected DatabaseHelper(String databaseName) {
        super(Ixlera.getApplicationContext(), databaseName, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE TrackerEvent ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "Type TEXT, "
                + "Label TEXT, "
                + "Action TEXT, "
                + "Params TEXT, "
                + "Client TEXT, "
                + "Time INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS TrackerEvent");
        onCreate(db);
    }
}

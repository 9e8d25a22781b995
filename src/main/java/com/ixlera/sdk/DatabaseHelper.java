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
        super(Ixlera.getApplicationContext(), DATABASE_NAME, null, DATABASE_VERSION);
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

package com.ixlera.sdk.injector.inapp.persistence.storage.eventsBuffer;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ixlera.sdk.core.Ixlera;

/**
 * Opens the database of the in-app event buffer (table TrackerEvent, the columns EventMapper
 * reads and writes). It has its own file, apart from the event send queue's.
 */
public class InAppBufferEventDbHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "ixlera_inapp_events_buffer.db";
    private static final int DATABASE_VERSION = 1;

    public InAppBufferEventDbHelper() {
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
